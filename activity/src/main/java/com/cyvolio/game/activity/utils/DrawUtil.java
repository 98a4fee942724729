/*
 * Weighted random draw. Weights are scaled to sum to one and turned into cumulative bounds. A
 * uniform random value is then placed among those bounds by sorting, and its position is the
 * chosen index. The array overload copies its elements into a list and delegates.
 */
package com.cyvolio.game.activity.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrawUtil {

	/**
	 * 按给定的初始概率（先按总和归一化）随机抽取一项。
	 * @param source 初始概率列表
	 * @return 抽中项的下标，列表为空时返回-1
	 */
	public static int randomDraw(List<Double> source){
		if(source == null || source.size() < 1){
			return -1;
		}
		List<Double> rates = new ArrayList<Double>();
		double sum = 0;
		for(Double dd : source){
			// A null weight throws NullPointerException when it is unboxed here.
			sum += dd;
		}
		for(Double d : source){
			rates.add(d/sum);
		}
		
		List<Double> nums = new ArrayList<Double>();
		double cumulative=0;
		for(double data : rates){
			cumulative +=data;
			nums.add(cumulative);
		}
		Double random = Math.random();
		nums.add(random);
		Collections.sort(nums);
		// With weights 0.002 and 0.998 the bounds are 0.002 and 1.0, so a draw of 0.5 sorts to
		// position 1 and 0.001 sorts to position 0. A position past every bound occurs only when
		// the last bound ends below the draw, and then the index of the smallest rate is returned.
		if(nums.indexOf(random)>=rates.size()){
			double min = Double.MAX_VALUE;
			for(Double d :rates){
				if(d<min){
					min = d;
				}
			}
			return rates.indexOf(min);
		}else{
			return nums.indexOf(random);	
		}
	}
	public static int randomDraw(Double[] source){
		if(source != null && source.length >= 1){
			List<Double> source2 = new ArrayList<Double>();
			for(Double d : source){
				source2.add(d);
			}
			return randomDraw(source2);
		}else{
			return -1;
		}
	}
	
	/**
	 * Tallies 100000 draws with weights 0.002 and 0.998 and prints how often each index came up.
	 */
	public static void main(String args[]){
		Map<Integer,Integer> map = new HashMap<Integer,Integer>();
		List<Double> list = new ArrayList<Double>();
		list.add(0.002D);
		list.add(0.998D);
		
		Double dd[] = list.toArray(new Double[0]);
		for(int i =0;i < 100000; i++){
			int rs = randomDraw(dd);
			int count = map.get(rs) == null ? 0 : map.get(rs);
			map.put(rs, ++count);
		}
		System.out.println(map);
	}
}
