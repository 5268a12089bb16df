/*
 * Runtime-retained method annotation with three required strings, kind, annotation and pattern,
 * that reflection can read back while the program runs.
 */
package aspect.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 有指定 kind, annotation, pattern 的方法注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AnnotatedMethodPointcut {
    String kind();

    String annotation();

    String pattern();
}
