/*
 * Base of the JSON response models. Each subclass inherits a status block that holds a numeric
 * code and a message.
 */
package me.sysalor.api.data;

public class BaseData {
    public Status status;

    public Status getStatus() {
        return this.status;
    }

    public class Status {
        public Integer code;
        public String message;

        public Integer getCode() {
            return this.code;
        }

        public String getMessage() {
            return this.message;
        }
    }
}
