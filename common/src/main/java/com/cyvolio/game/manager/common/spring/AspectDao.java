/*
 * Picks the database for each Dao call: before any method of a class named *Dao under com.cyvolio
 * runs, it stores a data source name in DataSourceContextHolder for the current thread, and it
 * clears that name afterwards. The name is the class's XlDataSource name or, when the method
 * carries XlDataSourceSwicth, the per-server database name for a server id argument.
 */
package com.cyvolio.game.manager.common.spring;

import com.cyvolio.game.manager.common.annotation.XlDataSource;
import com.cyvolio.game.manager.common.annotation.XlDataSourceSwicth;
import com.cyvolio.game.manager.common.util.Constant;
import com.cyvolio.game.manager.common.util.GmSysUtil;

import java.lang.reflect.Method;

import org.apache.log4j.Logger;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.stereotype.Component;

@Component
@Aspect
public class AspectDao {
	private Logger logger = Logger.getLogger(AspectDao.class);
	
	@Pointcut("execution(* com.cyvolio..*Dao.*(..))")
	public void anyMethod(){}//匹配Dao调用
	@Before("execution(* com.cyvolio..*Dao.*(..))")
	public void doBefore(JoinPoint jp){
		Signature signature =  jp.getSignature(); 
		Class<?> clazz  = jp.getTarget().getClass();  
		logger.debug("class:" + clazz.getName());
		XlDataSource annObj  = clazz.getAnnotation(XlDataSource.class);
		String dataSourceName = annObj.name();
		logger.debug("XlDataSource:"+dataSourceName);
		try {
			MethodSignature methodSignature = (MethodSignature)signature;
			Method method = methodSignature.getMethod();
			// Looks the method up again on the target class so that annotations on the
			// implementing method are seen; a non-public method is not found and ends in
			// IllegalStateException.
			method = clazz.getMethod(method.getName(), method.getParameterTypes());
			XlDataSourceSwicth  dsSwicth = method.getAnnotation(XlDataSourceSwicth.class); 
			Object[] args = jp.getArgs();
			logger.debug("find swicth method:" + method.getName());
			if(dsSwicth != null){
				// serverid() gives the argument index; for example, 0 reads the first argument,
				// which must be a String.
				String serverid = (String)args[dsSwicth.serverid()];
				dataSourceName = GmSysUtil.getGameServersDbName(Constant.CONCURRENT_GAMEID, serverid);
				logger.debug("XlDataSourceSwicth:"+dataSourceName);
			}
		} catch (Exception e) {
			logger.error(e,e);
			throw new IllegalStateException(e);
		}
		DataSourceContextHolder.setDaoContext(dataSourceName);
	}
	@After("anyMethod()")
	public void doAfter(JoinPoint jp){
		DataSourceContextHolder.clearDaoContext();
	}
}
