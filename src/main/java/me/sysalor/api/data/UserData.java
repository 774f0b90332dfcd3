/*
 * User response model: result holds one user's profile fields, with created and updated starting
 * at 0 rather than null.
 */
package me.sysalor.api.data;

public class UserData extends BaseData {

    public Result result;

    public class Result {
        public User user;

        public class User {
            public String avatar;
            public Long created = 0L;
            public Long id;
            public Integer role;
            public Integer state;
            public String username;
            public Long updated = 0L;
        }
    }
}
