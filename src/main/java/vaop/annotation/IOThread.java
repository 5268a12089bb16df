/*
 * Marks a method with a thread type, an int restricted by ThreadType that defaults to 1.
 */
package vaop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import vaop.annotation.util.ThreadType;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface IOThread {

    /**
     * 线程类型，取值见 {@link ThreadType}
     */
    @ThreadType
    int value() default 1;
}
