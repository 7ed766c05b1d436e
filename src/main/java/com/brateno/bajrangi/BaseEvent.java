/*
 * Empty marker interface that BaseCallback uses as the upper bound of its type parameter.
 */
package com.brateno.bajrangi;

public interface BaseEvent {
}
