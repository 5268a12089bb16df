package vaop.annotation;

import android.support.annotation.StringRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 权限
 *
 * <p>
 * 在执行方法之前检测是否有该权限，没有则提示{@link #message()}
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Permission {

    /**
     * 权限
     */
    String[] value();

    /**
     * 提示内容
     */
    String message() default "";

    /**
     * 提示内容资源Id
     */
    @StringRes
    int messageId() default 0;
}
