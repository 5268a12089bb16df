/*
 * Runtime-retained method annotation with a target type pattern, parent type names in one string,
 * and a required isExtends flag.
 */
package aspect.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 有指定 targetTypePattern，parentTypes，isExtends 的方法注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ParentTypeMatch {
    String targetTypePattern();

    String parentTypes();

    boolean isExtends();
}
