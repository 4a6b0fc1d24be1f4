package com.dallerio.util.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Description: Fragment相关的注解
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InjectFragment{
	
	/**
	 * Description: 是否需要刷新
	 */
	boolean isRefresh() default false;
}
