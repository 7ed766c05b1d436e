/*
 * Abstract base for callbacks bound to a BaseEvent type; each concrete subclass must implement
 * init().
 */
package com.brateno.bajrangi;

public abstract class BaseCallback<T extends BaseEvent> {
    protected abstract void init();
}
