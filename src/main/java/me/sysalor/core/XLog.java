/*
 * Empty class with no fields or methods.
 */
package me.sysalor.core;

public class XLog {
}
