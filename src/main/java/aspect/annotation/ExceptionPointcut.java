/*
 * Runtime-retained method annotation with two required strings, pointcut and exceptionType, that
 * reflection can read back while the program runs.
 */
package aspect.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 有指定 pointcut，exceptionType 的方法注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ExceptionPointcut {
    String pointcut();

    String exceptionType();
}
