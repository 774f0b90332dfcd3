package me.sysalor.detail.util;

/**
 * Only declared by ImageViewerActivity, which never creates or calls one.
 */
public abstract class SystemUiHider {
}
