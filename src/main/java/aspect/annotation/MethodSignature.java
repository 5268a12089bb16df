/*
 * Runtime-retained method annotation giving a target type name, a name and modifiers as an int
 * rather than text, all required.
 */
package aspect.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 有指定 targetType，modifiers，name 的方法注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MethodSignature {
    String targetType();

    int modifiers();

    String name();
}
