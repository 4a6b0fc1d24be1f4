package com.dallerio.util.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Description: 实体对象注解
 *
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InjectEntity {
	
	/**
	 * Description: 实体类对应的表
	 */
	String tableName() default "";
	
	/**
	 * Description: 所有数据实体都必须用自己的id去关联一个缓存中的实体对象
	 */
	String beanKey();
}
