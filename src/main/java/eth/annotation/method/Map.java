/*
 * Runtime-retained method annotation that requires two strings, key and value, which reflection
 * can read.
 */
package eth.annotation.method;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Map {

    String key();

    String value();
}
