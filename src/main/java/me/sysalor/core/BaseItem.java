/*
 * Empty Serializable root type, letting subclasses be passed as Serializable values.
 */
package me.sysalor.core;

import java.io.Serializable;

public abstract class BaseItem implements Serializable {
}
