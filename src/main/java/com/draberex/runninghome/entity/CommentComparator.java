/*
 * Orders CommentEntity objects by comparing their getTime() values in ascending order;
 * TrendPost.fromJson sorts comments with it.
 */
package com.draberex.runninghome.entity;

import java.util.Comparator;

class CommentComparator implements Comparator{
	public int compareByTime(CommentEntity ce1, CommentEntity ce2){
		return ce1.getTime().compareTo(ce2.getTime());
	}
	@Override
	public int compare(Object ce1, Object ce2){
		return compareByTime((CommentEntity)ce1, (CommentEntity)ce2);
	}
}
