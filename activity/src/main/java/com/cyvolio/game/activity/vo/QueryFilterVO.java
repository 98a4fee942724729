/*
 * Builds a parameterized SQL filter in three buffers for conditions, ordering and limit, which
 * getFilter joins in that order. Each condition appender writes a leading and/or connector, the
 * field, an operator and a ? placeholder, and pushes its value onto args in the same order, so
 * placeholders and values line up. Appenders that take a value add nothing when it is null. Every
 * condition starts with its connector, so the text begins with and or or unless setFilter or
 * appendWhereExp put something first.
 */
package com.cyvolio.game.activity.vo;

import java.util.ArrayList;
import java.util.List;

public class QueryFilterVO {
	
	/**
	 * Operator fragments carry spaces on both sides, so pieces can be concatenated without
	 * separators.
	 */
	private static final String gt = " > ";
	private static final String gtEq = " >= ";
	private static final String eq = " = ";
	private static final String le = " < ";
	private static final String leEq = " <= ";
	private static final String between = " between ";
	private static final String isNull = " is null ";
	private static final String isNotNull = " is not null ";
	private static final String notEq = " <> ";
	private static final String and = " and ";
	private static final String or = " or ";
	private static final String param = " ? ";
	private static final String like = " like ";	
	private static final String wildCard = "%";	
	private static final String orderBy = " order by ";
	private static final String asc = " asc ";
	private static final String desc = " desc ";
	private static final String limit = " limit ";
	/**
	 * Holds the condition text. getFilter places it before sbOrder and sbLimit whatever order the
	 * methods were called in.
	 */
	private StringBuilder sb = new StringBuilder();
	private StringBuilder sbOrder = new StringBuilder();
	private StringBuilder sbLimit = new StringBuilder();
	/**
	 *用来存放参数数组
	 */
	private List<Object> args = new ArrayList<Object>();
	/**
	 * 获得过滤表达式，依次包括条件、排序和limit部分
	 * @return
	 */
	public String getFilter() {
		
		// For example, appendAndEQ("name", x), then appendOrderByDesc("id"), then appendLimit(10)
		// gives "and name = ? order by id desc limit 10" with extra spaces, and args becomes [x].
		return sb.toString() + sbOrder.toString() + sbLimit.toString();
	}

	public void setFilter(String filter) {
		// Appends raw text to the condition buffer without touching args, so any ? in it needs its
		// values added separately.
		sb.append(filter);
	}

	public List<Object> getArgs() {
		// Returns the live list, so changes made by the caller affect the next query built from
		// this object.
		return args;
	}

	public void setArgs(List<Object> args) {
		// Replaces the list as a whole. Later appenders add to the new list, and clearWhere
		// empties whichever list is current.
		this.args = args;
	}
	
	public void appendAndGT(String field , Object value){
		if(value != null){
			sb.append(and).append(field).append(gt).append(param);
			args.add(value);
		}
	}
	
	public void appendAndGTEQ(String field , Object value){
		if(value != null){
			sb.append(and).append(field).append(gtEq).append(param);
			args.add(value);
		}
	}
	
	public void appendAndLE(String field , Object value){
		
		if(value != null){
			sb.append(and).append(field).append(le).append(param);
			args.add(value);
		}
	}
	
	public void appendAndLEEQ(String field , Object value){
		if(value != null){
			sb.append(and).append(field).append(leEq).append(param);
			args.add(value);
		}
	}
	
	public void appendAndEQ(String field , Object value){
		
		if(value != null){
			sb.append(and).append(field).append(eq).append(param);
			args.add(value);
		}
	}
	
	public void appendAndBetween(String field , Object beforeValue , Object afterValue){
		
		if(beforeValue != null && afterValue != null){
			// Adds two placeholders and two args in lower-then-upper order. If either bound is
			// null, nothing is added.
			sb.append(and).append(field).append(between).append(param).append(and).append(param);
			args.add(beforeValue);
			args.add(afterValue);
		}
	}

	public void appendOrGT(String field , Object value){
		
		if(value != null){
			sb.append(or).append(field).append(gt).append(param);
			args.add(value);
		}
	}
	
	public void appendOrGTEQ(String field , Object value){
		
		if(value != null){
			sb.append(or).append(field).append(gtEq).append(param);
			args.add(value);
		}
	}
	
	public void appendOrLE(String field , Object value){
		
		if(value != null){
			sb.append(or).append(field).append(le).append(param);
			args.add(value);
		}
	}
	
	public void appendOrLEEQ(String field , Object value){
		
		if(value != null){
			sb.append(or).append(field).append(leEq).append(param);
			args.add(value);
		}
	}
	
	public void appendOrEQ(String field , Object value){
		
		if(value != null){
			sb.append(or).append(field).append(eq).append(param);
			args.add(value);
		}
	}
	
	public void appendOrBetween(String field , Object beforeValue , Object afterValue){
		
		if(beforeValue != null && afterValue != null){
			sb.append(or).append(field).append(between).append(param).append(and).append(param);
			args.add(beforeValue);
			args.add(afterValue);
		}
	}
	
	public void appendAndIsNull(String field){
		// Writes no placeholder and no value, so args is untouched, and the condition is always
		// appended.
		sb.append(and).append(field).append(isNull);
	}
	
	public void appendOrIsNull(String field){
		sb.append(or).append(field).append(isNull);
	}
	public void appendAndIsNotNull(String field){
		sb.append(and).append(field).append(isNotNull);
	}
	
	public void appendOrIsNotNull(String field){
		sb.append(or).append(field).append(isNotNull);
	}
	
	public void appendAndNotEQ(String field , Object value){
		
		if(value != null){
			sb.append(and).append(field).append(notEq).append(param);
			args.add(value);
		}
	}
	
	public void appendOrNotEQ(String field , Object value){
		
		if(value != null){
			sb.append(or).append(field).append(notEq).append(param);
			args.add(value);
		}
	}
	
	public void appendAndLikeAll(String field , Object value){
		
		if(value != null){
			sb.append(and).append(field).append(like).append(param);
			// Wraps the value in % on both sides, so abc becomes %abc% and matches anywhere in the
			// column.
			args.add(value == null ? null : wildCard + value.toString() + wildCard);
		}
	}
	
	public void appendOrLikeAll(String field , Object value){
		if(value != null){
			sb.append(or).append(field).append(like).append(param);
			args.add(value == null ? null : wildCard + value.toString() + wildCard);
		}
	}
	
	/**
	 * 附加指定的过滤表达式和被用到的参数值。例如：
	 * exp		：firstName = ? and lastName = ?	(where子句)
	 * objs		：[Tom,father]
	 * @param exp where子句
	 * @param objs 参数值数组
	 */
	public void appendWhereExp(String exp , Object[] objs){
		// exp is appended verbatim with no connector, so it needs its own leading and/or when
		// other conditions come before it.
		if(exp != null){
			sb.append(exp);
		}
		
		// Elements are added in order, nulls included, one for each ? that the caller put in exp.
		if(objs != null && objs.length > 0){
			for(Object obj : objs){
				args.add(obj);
			}
		}
		
	}
	
	/**
	 * 按指定字段升序排序
	 */
	public void appendOrderByAsc(String field){
		// The first call writes the order by keyword and later calls write a comma. For example,
		// ascending on a and then descending on b gives "order by a asc, b desc".
		sbOrder.append(sbOrder.length() == 0 ? orderBy : ", ").append(field).append(asc);
	}
	
	/**
	 * 按指定字段降序排序
	 */
	public void appendOrderByDesc(String field){
		sbOrder.append(sbOrder.length() == 0 ? orderBy : ", ").append(field).append(desc);
	}
	
	public void appendOrderByExpression(String exp){
		// The expression is appended as given, with no asc or desc added.
		sbOrder.append(sbOrder.length() == 0 ? orderBy : ", ").append(exp);
	}
	
	public void appendLimit(int count){
		// Appends rather than replaces, so a second call adds another limit clause to the buffer.
		sbLimit.append(limit).append(count);
	}
	
	public void clearWhere() {
		// Drops the conditions and empties args together so placeholders and values stay matched.
		// Ordering and limit are kept.
		sb = new StringBuilder();
		args.clear();
	}
	
	public void clearOrder() {
		// Resets only the ordering. Conditions, args and limit are left as they are.
		sbOrder = new StringBuilder();
	}
	
	
}
