/*
 * Draws a value chart from a TreeMap of labels to numbers: grey horizontal grid lines with value
 * labels, the map keys as x-axis labels, filled bands under each segment, a line or curve through
 * the points, and ring markers at each point. Callers configure it through the setters, and onDraw
 * rebuilds the whole chart on every pass. The plot area runs from a 50 dp left gutter to the right
 * edge, and from margint down to bheight + margint. computePoints turns values into pixels, which
 * drawCurve or drawPolyline then join.
 */
package com.draberex.runninghome.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Map.Entry;
import java.util.TreeMap;

@SuppressLint("ViewConstructor")
public class MyChartView extends View {
	private String xstr;
	private String ystr = "";
	private Mstyle mstyle = Mstyle.Line;
	private TreeMap<String, Double> map;
	/**
	 * When non-empty, its values in key order label the grid lines instead of multiples of
	 * pjvalue, so it needs at least totalvalue / pjvalue + 1 entries.
	 */
	private TreeMap<String, String> map2;// 表示y坐标对应的指标系，为空表示不需要y坐标指标系
	/**
	 * Replaced by computePoints in each onDraw that has data; the initial array is not read before
	 * that.
	 */
	private Point[] points = new Point[100];
	/**
	 * Zero means the next draw derives it from the view height minus marginb; once set, it is kept
	 * even if the view is resized.
	 */
	private int bheight = 0;// 座标高度
	private Boolean isylineshow;// 是否每条都画y轴线
	private ArrayList<String> sortedKeys;// map中的key排序
	/**
	 * totalvalue is the value at the top line and pjvalue the step between grid lines; both go
	 * through integer division, so pjvalue must be nonzero and no larger than totalvalue (30 / 5
	 * gives 6 bands and 7 labels).
	 */
	int totalvalue = 30;// 总值-最大
	int pjvalue = 5;// 单个分段值
	int margint = 15;// x坐标轴距离上面的值
	int marginb = 40;// x坐标轴距离下面的值
	int bgColor = 0;
	int resid = 0;
	private String title="";
	private String subtitle="";
	private Context context;
	private int textColor = 0xFFA4A9AC;
	private String timeLabel = "时间";
	public MyChartView(Context context) {
		super(context);
		this.context = context;
	}
	public MyChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	public MyChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	/**
	 * Each call builds a fresh Paint at size 20 and centres the text horizontally on x, with y as
	 * its baseline.
	 */
	private void drawCenteredText(String text,int x,int y,Canvas canvas){
		Paint paint=new Paint();
		paint.setAntiAlias(true);// 抗锯齿
		paint.setAlpha(textColor);
		paint.setTextSize(20);// 字型大小
		paint.setTypeface(Typeface.create("宋体",Typeface.NORMAL));
		// 文字水平居中
		paint.setTextAlign(Align.CENTER);
		canvas.drawText(text, x, y, paint);
		}
	/**
	 * 画曲线
	 * 
	 * @param ps
	 *            所有座标点
	 * @param canvas
	 *            画布
	 * @param paint
	 *            画笔
	 */
	private void drawCurve(Point[] ps, Canvas canvas, Paint paint) {
		Point fp = new Point();// 论坐标点
		Point sp = new Point();// 论坐标点
		// With fewer than two points the loop does not run and nothing is drawn.
		for (int i = 0; i < ps.length - 1; i++) {
			fp = ps[i];
			sp = ps[i + 1];
			// Both control points sit at the midpoint x, one at each end's height, so each piece
			// leaves and enters flat; from (100,200) to (200,100) the controls are (150,200) and
			// (150,100).
			int px = (fp.x + sp.x) / 2;
			Point p2 = new Point();
			Point p3 = new Point();
			p2.y = fp.y;
			p2.x = px;
			p3.y = sp.y;
			p3.x = px;
			Path path = new Path();
			path.moveTo(fp.x, fp.y);// 起始座标点
			path.cubicTo(p2.x, p2.y, p3.x, p3.y, sp.x, sp.y);
			canvas.drawPath(path, paint);
		}
	}
	private Point[] computePoints(ArrayList<String> list,
			TreeMap<String, Double> map, ArrayList<Integer> ak, int tv, int bh) {
		Point[] points = new Point[list.size()];
		for (int i = 0; i < list.size(); i++) {
			// A value v maps to bh - bh*v/tv below the top margin, so 0 lands on the axis and tv
			// on the top line; with bh 400, tv 30 and v 15 the y is 400 - 200 + 15 = 215. Values
			// above tv go above the top line, and x comes from ak at the same index.
			int y = bh - (int) (bh * (map.get(list.get(i)) / tv));
			Point p = new Point(ak.get(i), y + margint);
			points[i] = p;
		}
		return points;
	}
	/**
	 * 画直line
	 * 
	 * @param ps
	 *            所有座标点
	 * @param canvas
	 *            画布
	 * @param paint
	 *            画笔
	 */
	private void drawPolyline(Point[] ps, Canvas canvas, Paint paint) {
		Point fp = new Point();// 论坐标点
		Point sp = new Point();// 论坐标点
		// Joins consecutive points with straight segments; fewer than two points draw nothing.
		for (int i = 0; i < ps.length - 1; i++) {
			fp = ps[i];
			sp = ps[i + 1];
			canvas.drawLine(fp.x, fp.y, sp.x, sp.y, paint);
		}
	}
	/**
	 * Scales by screen density and adds 0.5 so the cast rounds to nearest: 50 dp at density 2.0
	 * gives 100 px.
	 */
	public int dpToPx(Context ctx, float dp){
	    float scale = ctx.getResources().getDisplayMetrics().density;
	    return (int) (dp * scale + 0.5f);
	}
	/**
	 * 获取Map中已排序的key
	 */
	public ArrayList<String> getSortedKeys(TreeMap<String, Double> map) {
		ArrayList<String> sortedKeys = new ArrayList<String>();
		String ck = "";
		int ci = 0;
		if (map != null) {
			// The result follows the TreeMap's ascending key order, since entrySet iterates that
			// way; a null map gives null, which onDraw treats as no data.
			for (Entry<String, Double> entry : map.entrySet()) {
				sortedKeys.add(entry.getKey());
			}
			for (int i = 0; i < sortedKeys.size(); i++) {
				ck = sortedKeys.get(i);
				ci = i;
				for (int j = i + 1; j < sortedKeys.size(); j++) {
					if (j < i) {
						ck = sortedKeys.get(j);
						ci = j;
					}
				}
				sortedKeys.set(ci, sortedKeys.get(i));
				sortedKeys.set(i, ck);
			}
		} else {
			sortedKeys = null;
		}
		return sortedKeys;
	}
	/**
	 * 功能: 获取Map中已排序的value
	 */
	public ArrayList<String> getSortedValues(TreeMap<String, String> map) {
		ArrayList<String> sortedValues = new ArrayList<String>();
		String cv = "";
		int ci = 0;
		if (map != null) {
			// Values come out in the order of their keys, not sorted by value; a null map gives
			// null.
			for (Entry<String, String> entry : map.entrySet()) {
				sortedValues.add(entry.getValue());
			}
			for (int i = 0; i < sortedValues.size(); i++) {
				cv = sortedValues.get(i);
				ci = i;
				for (int j = i + 1; j < sortedValues.size(); j++) {
					if (j < i) {
						cv = sortedValues.get(j);
						ci = j;
					}
				}
				sortedValues.set(ci, sortedValues.get(i));
				sortedValues.set(i, cv);
			}
		} else {
			sortedValues = null;
		}
		return sortedValues;
	}
	public int getBheight() {
		return bheight;
	}
	public int getC() {
		return bgColor;
	}
	public Boolean getIsylineshow() {
		return isylineshow;
	}
	public TreeMap<String, Double> getMap() {
		return map;
	}
	public TreeMap<String, String> getMap2() {
		return map2;
	}
	public int getMarginb() {
		return marginb;
	}
	public int getMargint() {
		return margint;
	}
	public Mstyle getMstyle() {
		return mstyle;
	}
	public int getPjvalue() {
		return pjvalue;
	}
	public int getResid() {
		return resid;
	}
	public int getTotalvalue() {
		return totalvalue;
	}
	public String getXstr() {
		return xstr;
	}
	public String getYstr() {
		return ystr;
	}
	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Background colour and resource are re-applied on each draw when set; a nonzero resid is
		// applied after the colour and replaces it.
		if (bgColor != 0) {
			setbg(bgColor);
		}
		if (0 != resid) {
			setBackgroundResource(resid);
		}
		// Keys are re-read from map on every draw, so a new map takes effect on the next
		// invalidate.
		sortedKeys = getSortedKeys(map);
		int ph = getHeight();// 总高度
		if (bheight == 0) {
			bheight = ph - marginb;// 坐标线的高度
		}
		int pw = getWidth();// 总宽度
		// Left gutter for the value labels; the x axis and the first key start here.
		int px2=dpToPx(context, 50);
		// Grid step in pixels is bheight / yt in integer division; with bheight 400 and yt 6 the
		// lines are 66 px apart, starting at bheight + margint for i = 0.
		int yt = totalvalue / pjvalue;
		Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// 设置灰色,用于背景坐标线
		linePaint.setColor(Color.GRAY);
		// 设置画笔宽度
		linePaint.setStrokeWidth(1);
		// 设置为空心
		linePaint.setStyle(Style.STROKE);
		for (int i = 0; i < yt + 1; i++) {
			// Only the bottom line is drawn as a line; the other steps get just a label, and the
			// time label sits near the right end.
			if (i == 0) {
				// 画X坐标下面那条线
				canvas.drawLine(px2, bheight - (bheight / yt) * i
						+ margint, pw, bheight - (bheight / yt) * i
						+ margint, linePaint);
				drawCenteredText(timeLabel, pw-margint*2, bheight, canvas);
			}
			if (!(map2 == null || map2.isEmpty())) {// 使用其他Y坐标指标系
				ArrayList<String> svt = getSortedValues(map2);
				drawCenteredText(svt.get(i), px2-margint*2+5, bheight - (bheight / yt)
						* i + margint, canvas);
			} else {
				drawCenteredText(pjvalue * i + ystr, px2-margint, bheight
						- (bheight / yt) * i + margint, canvas);
			}
		}
		ArrayList<Integer> ak = new ArrayList<Integer>();
		linePaint.setColor(Color.GRAY);
			if (sortedKeys!=null) {
			for (int i = 0; i < sortedKeys.size(); i++) {
				// Keys are spaced evenly by integer division of the width right of the gutter:
				// with pw 1080, px2 150 and 5 keys the step is 186 px, giving x = 150, 336, 522,
				// 708, 894.
				ak.add((pw-px2)/ sortedKeys.size() * i + px2);
				// Only the first key gets the vertical axis line and the title and subtitle, which
				// sit right of that axis.
				if(i==0){
					canvas.drawLine((pw-px2) / sortedKeys.size() * i
							+ px2, margint, (pw-px2) / sortedKeys.size()
							* i + px2, bheight + margint, linePaint);
					drawCenteredText(title, (pw-px2) / sortedKeys.size()
							* i + px2+margint*2, margint*2, canvas);
					drawCenteredText(subtitle, (pw-px2) / sortedKeys.size()
							* i + px2+margint*2, margint*3, canvas);
				}
				drawCenteredText(sortedKeys.get(i) + xstr, (pw-px2)
						/ sortedKeys.size() * i + px2, bheight + 40, canvas);
			}		
			
			points = computePoints(sortedKeys, map, ak, totalvalue, bheight);
			linePaint.setColor(0xFFFE6666);// 描边颜色
			linePaint.setStyle(Style.FILL_AND_STROKE);// 描边种类
			linePaint.setStrokeWidth(0);// 描边宽度
			// Each segment is filled down to the height of the first point, not to the axis: the
			// first is a triangle through the first point, the spot below the second point at the
			// first point's height, and the second point; later ones are quadrilaterals. All
			// corners are shifted up 1 px.
			for (int i = 0; i < points.length - 1; i++) {
				if(i==0){
					Path path = new Path();// 封闭的路径图形
					path.moveTo(points[i].x, points[i].y-1);// 起始座标点
					path.lineTo(points[i + 1].x, points[0].y-1);// 底部右座标点
					path.lineTo(points[i + 1].x, points[i + 1].y-1);// 结束座标点
					path.close();// 封闭路径
					canvas.drawPath(path, linePaint);
				}else{
					Path path = new Path();// 封闭的路径图形
					path.moveTo(points[i].x, points[i].y-1);// 起始座标点
					path.lineTo(points[i].x, points[0].y-1);// 底部左座标点
					path.lineTo(points[i + 1].x, points[0].y-1);// 底部右座标点
					path.lineTo(points[i + 1].x, points[i + 1].y-1);// 结束座标点
					path.close();// 封闭路径
					canvas.drawPath(path, linePaint);
				}
				
			}
			// 画曲线
			linePaint.setColor(0xFFFFA200);// 描边颜色
			linePaint.setStyle(Style.FILL_AND_STROKE);// 描边种类
			linePaint.setStrokeWidth(2);// 描边宽度
			// Any style other than Curve, including null, draws straight segments.
			if (mstyle == Mstyle.Curve){
			drawCurve(points, canvas, linePaint);
			}else {
				drawPolyline( points, canvas, linePaint);
				}
			Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);// 画笔
			linePaint.setColor(0xFFFFA200); // 大圆
			paintFill.setColor(Color.WHITE);// 内圆
			linePaint.setStyle(Paint.Style.FILL);
			paintFill.setStyle(Style.FILL);
			// Each marker is a radius-7 circle in the line colour with a radius-5 white circle
			// over it, leaving a 2 px ring.
			for (int i = 0; i < points.length; i++) {
				canvas.drawCircle((float) points[i].x, (float) points[i].y, 7,
						linePaint);// 大圆
				canvas.drawCircle((float) points[i].x,
						(float) points[i].y, 5, paintFill);// 小圆
			}
		}
	}
		
	public void setBheight(int bheight) {
		this.bheight = bheight;
	}
	public void setC(int bgColor) {
		this.bgColor = bgColor;
	}
	public void setIsylineshow(Boolean isylineshow) {
		this.isylineshow = isylineshow;
	}
	public void setMap(TreeMap<String, Double> map) {
		this.map = map;
	}
	public void setMap2(TreeMap<String, String> map2) {
		this.map2 = map2;
	}
	public void setMarginb(int marginb) {
		this.marginb = marginb;
	}
	public void setMargint(int margint) {
		this.margint = margint;
	}
	public void setMstyle(Mstyle mstyle) {
		this.mstyle = mstyle;
	}
	public void setPjvalue(int pjvalue) {
		this.pjvalue = pjvalue;
	}
	public void setResid(int resid) {
		this.resid = resid;
	}
	public void setTotalvalue(int totalvalue) {
		this.totalvalue = totalvalue;
	}
	public void setXstr(String xstr) {
		this.xstr = xstr;
	}
	public void setYstr(String ystr) {
		this.ystr = ystr;
	}
	// 背景颜色
	public void setbg(int string) {
		setBackgroundColor(string);
	}

	/**
	 * Selects how onDraw joins the points.
	 */
	public enum Mstyle {
		/**
		 * 直线
		 */
		Line,
		/**
		 * 曲线
		 */
		Curve
	}
}
