package com.dallerio.util.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Description: 界面风格声明
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InjectUIStyle{
	
	/**
	 * Description: 界面风格
	 */
	int valueUIStyle() default 1;
	
}
