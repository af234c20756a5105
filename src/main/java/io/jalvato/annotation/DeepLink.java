package io.jalvato.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Airbridge의 Routing 서비스를 위해 사용되는  어노테이션입니다.
 * Activity 객체에 @DeepLink를 붙이면 앱 시작 시 자동으로 Routing에 등록됩니다.
 *
 * 한 Activity에 여러개의 Deeplink path가 등록될 수 있으므로 {"foo/..", "bar/..",} 과 같이 String 배열로 값을 넘깁니다.
 *
 * <code>
 * @DeepLink({"/routings/first", "/shared_routings/first"})
 * public class FirstActivity extends Activity {
 * }
 * </code>
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DeepLink {
    /**
     * Deeplink paths routed to the annotated Activity.
     */
    String[] value();
    /**
     * Description stored with each scanned route; "(none)" is used when the annotation omits it.
     */
    String desc() default "(none)";
}
