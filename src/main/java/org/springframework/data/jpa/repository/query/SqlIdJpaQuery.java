/*
 * Runs repository methods annotated with SqlId as native SQL. SqlIdManager generates the script
 * from an id and the method's named arguments. Sorting is then applied, and a native query is
 * created with a result transformer chosen from the return type. Named parameters that appear in
 * the script are bound, with optional LIKE wildcards, and paging limits are set. Count queries
 * wrap the same generated script in select count(*), and methods whose SqlId is flagged as
 * modifying use a modifying execution.
 */
package org.springframework.data.jpa.repository.query;

import com.callevex.scrdc.frame.jpaext.anno.SqlId;
import com.callevex.scrdc.frame.jpaext.anno.SqlLike;
import com.callevex.scrdc.frame.jpaext.sql.SqlIdManager;
import com.callevex.scrdc.frame.jpaext.util.AopTargetUtils;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

import org.hibernate.query.internal.NativeQueryImpl;
import org.hibernate.transform.ResultTransformer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.MethodParameter;
import org.springframework.data.domain.Pageable;
import org.springframework.data.repository.query.Parameter;
import org.springframework.data.repository.query.ResultProcessor;
import org.springframework.data.repository.query.ReturnedType;
import org.springframework.data.util.ClassTypeInformation;
import org.springframework.data.util.TypeInformation;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.util.StringUtils;

public class SqlIdJpaQuery extends AbstractJpaQuery {

    private static final Logger log = LoggerFactory.getLogger(SqlIdJpaQuery.class);
    /**
     * Static and keyed by target class, so each transformer is built once per class and shared by
     * every query instance across threads.
     */
    private static Map<Class, ResultTransformer> transformerCache = new ConcurrentHashMap<Class, ResultTransformer>();
    /**
     * Reflective repository method, read for its SqlId annotation and for the SqlLike annotations
     * on its parameters.
     */
    private final Method method;

    public SqlIdJpaQuery(JpaQueryMethod jpaQueryMethod, EntityManager em,
                         SpelExpressionParser parser,Method method) {
        super(jpaQueryMethod, em);
		this.method=method;
    }

	@Override
	protected JpaQueryExecution getExecution() {
		// The modifying flag comes from SqlId, so update and delete scripts run as updates instead
		// of result-returning queries.
		if(isModify()){
			return new JpaQueryExecution.ModifyingExecution(super.getQueryMethod(),
					 getEntityManager());
		}
		return super.getExecution();
	}

	@Override
    public Query doCreateQuery(JpaParametersParameterAccessor accessor) {

        Object[] values = accessor.getValues();
		log.debug(getQueryMethod().getNamedQueryName());
		// The script is generated before sorting and binding because both act on the final SQL
		// text, and bind sets only the parameters whose :name appears in it.
		String sqlScript=getSqlScript(values);

		String sortedQueryString = QueryUtils.applySorting(sqlScript, accessor.getSort());
		ResultProcessor processor = getQueryMethod().getResultProcessor().withDynamicProjection(accessor);
		JpaParameters parameters = getQueryMethod().getParameters();
		Query query = bind(createJpaQuery(sortedQueryString, processor.getReturnedType()),sqlScript,values);

		if (parameters.hasPageableParameter()) {

			Pageable pageable = (Pageable) values[parameters.getPageableIndex()];

			if (pageable != null) {
				// Unpaged requests leave the query unbounded; for example, page 2 with size 10
				// gives a first result of 20 and a maximum of 10.
				if (pageable != Pageable.unpaged()) {
					query.setFirstResult((int) pageable.getOffset());
					query.setMaxResults(pageable.getPageSize());
				}
			}
		}
        return query;
    }

	public boolean isModify(){
		SqlId sqlId=method.getAnnotation(SqlId.class);
		// Assumes the method carries SqlId; without it, getAnnotation returns null and this line
		// throws NullPointerException.
		if(sqlId.isModify()){
			return true;
		}
		return false;
	}
	public String getSqlId(){
		String entityname=getEntityName();
		SqlId sqlTemplate = method.getAnnotation(SqlId.class);
		String sqlId;
		// An empty annotation value falls back to the entity's simple name plus the method name,
		// for example User.findActive.
		if (StringUtils.isEmpty(sqlTemplate.value())) {
			sqlId=entityname+"."+getMethodName();
		} else {
			sqlId=sqlTemplate.value();
		}
		return sqlId;
	}

	public  String getSqlScript(Object[] values){
		return SqlIdManager.INIST.genSqlScript(getSqlId(),
				getParametersMap(values));
	}
 public Query createJpaQuery(String queryString, ReturnedType returnedType){
	    Class<?> objectType =getQueryMethod().getReturnedObjectType();
		Query oriProxyQuery=null;
     	// Entity results are mapped by the provider to the entity class; any other result gets a
     	// transformer set on the unwrapped Hibernate query.
     	if(getQueryMethod().isQueryForEntity()){
			oriProxyQuery=getEntityManager().createNativeQuery(queryString,objectType);
		}else {
			oriProxyQuery=getEntityManager().createNativeQuery(queryString);
			// Unwraps the returned query to its NativeQueryImpl target, because the result
			// transformer is set through that implementation.
			NativeQueryImpl query=(NativeQueryImpl)AopTargetUtils.getTarget(oriProxyQuery);
		if(Map.class.isAssignableFrom(objectType)){
				transform(query,objectType);
			}
	        else {
			  // getActualType unwraps collection element types and returns a plain class
			  // unchanged; a Void return gets no transformer.
			  ClassTypeInformation<?> ctif=ClassTypeInformation.from(objectType);
			  TypeInformation<?> actualType =ctif.getActualType();
			  Class<?> genericType =actualType.getType();
			  if (genericType != null&&genericType!=Void.class) {

					transform(query, genericType);

			}
		}
		}
		return oriProxyQuery;
	}

	private String getEntityName() {
		return getQueryMethod().getEntityInformation().getJavaType().getSimpleName();
	}

	private String getMethodName() {
		return getQueryMethod().getName();
	}

	@Override
	protected TypedQuery<Long> doCreateCountQuery(JpaParametersParameterAccessor accessor) {
		Object[] values = accessor.getValues();
		String sqlScript=getSqlScript(values);
			// Reuses the same generated script as the data query, wrapped as a subquery, with no
			// sorting or paging applied.
			TypedQuery query =  (TypedQuery)getEntityManager().createNativeQuery(wrapCountQuery(sqlScript));
			bind(query,sqlScript,values);
		return query;
	}

    public Map<String,Object> getParametersMap(Object[] values) {
			Map<String, Object> paramsMap = new HashMap<>();
			JpaParameters parameters = getQueryMethod().getParameters();

			// Parameters without a name are skipped, so the template sees only named arguments,
			// null values included.
			for (int i = 0; i < parameters.getNumberOfParameters(); i++) {
				Object value = values[i];
				Parameter para= parameters.getParameter(i);
				if(para.getName().isPresent()){
				paramsMap.put(para.getName().get(), value);
				}
			}
			return paramsMap;
	}

    public Query bind(Query query,String sqlScript,Object[] values) {
				JpaParameters parameters = getQueryMethod().getParameters();
        for (int i = 0; i < parameters.getNumberOfParameters(); i++) {
            Object value = values[i];
            Parameter parameter = parameters.getParameter(i);
            // Null values pass as well, since isValidValue accepts everything; special parameters
            // such as Pageable fail isBindable and are not bound.
            if (parameter.getName().isPresent() && isValidValue(value) && parameter.isBindable()) {
				// Skipping names that are absent from the script keeps setParameter from failing
				// on a parameter the generated SQL left out.
				if(isValidParameterInSql(sqlScript,parameter.getName().get())) {
					MethodParameter methodParameter = new MethodParameter(method, parameter.getIndex());


					SqlLike sqlLike = methodParameter.getParameterAnnotation(SqlLike.class);
					// For example, ab with both startWith and endWith becomes %ab%; values that
					// are not Strings are bound unchanged.
					if (sqlLike != null && value instanceof String) {
						String valuelike = value.toString();
						if (sqlLike.startWith()) {
							valuelike = "%" + valuelike;
						}
						if (sqlLike.endWith()) {
							valuelike = valuelike + "%";
						}
						query.setParameter(parameter.getName().get(), valuelike);
					} else
						query.setParameter(parameter.getName().get(), value);
				}
			}
        }
        return query;
	}

	/**
	 * Simple count wrapper query
	 */
	private static String wrapCountQuery(String query) {
		// The derived table is given the alias ctmp, because some databases reject a subquery in
		// FROM that has no alias.
		return "select count(*) from ("+query+") ctmp";
	}

	public static <C> Query transform(NativeQueryImpl query, Class<C> clazz) {
		ResultTransformer transformer;
		// Map types get alias-keyed camel-case maps, numbers, primitives, strings and dates get
		// SmartTransformer, and any other class gets BeanTransformerAdapter.
		if (Map.class.isAssignableFrom(clazz)) {
			transformer = transformerCache.computeIfAbsent(clazz, (key) -> new MapToJpaNameTransformer(key));
		} else if (Number.class.isAssignableFrom(clazz)
				|| clazz.isPrimitive()
				|| String.class.isAssignableFrom(clazz)
				|| Date.class.isAssignableFrom(clazz)) {
			transformer = transformerCache.computeIfAbsent(clazz, (key) -> new SmartTransformer(key));
		}
		else {
			transformer = transformerCache.computeIfAbsent(clazz, (key) -> new BeanTransformerAdapter(key));
		}
		return query.setResultTransformer(transformer);
	}
	// Every value is treated as bindable.
	public static boolean isValidValue(Object value) {
		return true;
	}
	public static boolean isValidParameterInSql(String sql, String paramName){
		// The name must end where a parameter name ends, so :id inside :idList does not count as
		// present.
		if(!Pattern.compile(":"+Pattern.quote(paramName)+"(?!\\p{javaJavaIdentifierPart})").matcher(sql).find())
			return false;

		return true;
	}
}
