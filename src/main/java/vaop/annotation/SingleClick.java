/*
 * Marks a method with a minimum interval in milliseconds between accepted clicks.
 */
package vaop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 快速点击
 *
 * <p>
 * 防止重复点击导致事件多次触发
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SingleClick {

    /**
     * 快速点击间隔
     */
    long DEFAULT_INTERVAL_MILLIS = 1000L;

    /**
     * Defaults to the shared 1000 ms constant, so repeat clicks within one second are the ones
     * meant to be dropped.
     */
    long value() default DEFAULT_INTERVAL_MILLIS;
}
