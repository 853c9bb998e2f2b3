/*
 * Draws one horizontal vote bar with its percentage label to the right, and can grow the bar from
 * zero in timed steps. setPercentageAndPostion picks the colour from the position, builds the
 * label, and then either sets the final width at once or sets a step size and posts the first tick
 * to the handler. Each tick adds one step and invalidates, and onDraw paints whatever width holds
 * at that moment. The full bar is the screen width less 100dp, drawn from 30dp in from the left.
 */
package com.zalrorix.raindrop3.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.zalrorix.android.util.PhoneUtil;

/**
 * 
 * 投票长方形柱子
 * <p>包括柱状体，百分比</p>
 * <p>{@code 0<=percentage<=100}，即从0到100的边长</p>
 * */

@SuppressLint("DrawAllocation") public class VoteRectView extends View{
	/**<p>百分比文字和矩形之间的间距，单位为像素</p>*/
	private final int RECT_TEXT_SPACING=20;
	/**
	 * <br></br> 
	 * 矩形的高度，按照dpi换算大小<br>
	 * 
	 * */
	private int RECT_HEIGHT=15;
	/**<p> 总的宽度， 即100%时的矩形总宽度，按照dpi换算大小</p>*/
	private int TOTAL_WIDTH=700;
	/**<p>矩形的动态宽度，默认为0，通过setPercentageAndPostion设置</p>*/
	private float width=0;
	
	/**<p>实际应该显示的宽度</p>*/
	private float realWidth;
	
	/** <p>每一次增加的宽度值</p>*/
	private float indexWidth;
	
	/**<p> 百分比文字内容,如：e.g.：20%</p>*/
	private String percentageText="";
	/**<p> 矩形的颜色值，由postion对4取余即postion%4，来取颜色 colors[(postion%4)]</p>*/
	private int rectColor=0;
	/**
	 * <br>颜色组合数组，按postion%4取色
	 * */
	private int[] colors;
	
	public VoteRectView(Context context) {
		super(context);
		initView(context);
	}
	

	public VoteRectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public VoteRectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	/**
	 * Turns the 15 held in RECT_HEIGHT into pixels, so it must run only once per instance or the
	 * height would be scaled twice.
	 */
	private void initView(Context context){
		//计算总宽度
		 TOTAL_WIDTH =PhoneUtil.getDisplayWidth(context)-PhoneUtil.dip2px(context, 100);
		//计算高度
		RECT_HEIGHT=PhoneUtil.dip2px(context, RECT_HEIGHT);
		//初始颜色数组
		colors = new int[4];
		colors[0]=-9726255;
		colors[1]=-10181822;
		colors[2]=-4777691;
		colors[3]=-2266345;
	}
	@Override 
	protected void onDraw(Canvas canvas) { 
	  super.onDraw(canvas); 
	  
	  // 创建画笔 
	  Paint p = new Paint(); 
	  float textSize=PhoneUtil.dip2px(getContext(), 15);
	  p.setTextSize(textSize);
	  //绘制矩形起始位置
	  float x = PhoneUtil.dip2px(getContext(), 30f);
	  float y =0;
	  //绘制矩形的结束位置，
	  float x1 = x + width;
	  //绘制y轴结束位置，RECT_HEIGHT是自己定义的高度
	  float y1 = y+RECT_HEIGHT;
	  
	  p.setColor(rectColor); 
	  p.setStyle(Paint.Style.FILL); 
	  canvas.drawRect(x, y, x1, y1, p);
	   
	  //绘制百分比
	  
	  p.setColor(Color.GRAY); 
	  
	  //屏幕上字体的高度
	  Paint.FontMetrics fontMetrics = p.getFontMetrics();
	 float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
	 //偏移
	 float offY = fontTotalHeight - fontMetrics.bottom;
	//屏幕上绘制字体的基线
	 float newY =y+ offY;
	 // Before this step newY equals minus fontMetrics.top, which puts the top of the text at the
	 // bar's top edge; subtracting 6 pixels raises it slightly.
	 newY=newY-6;
	 //绘制字体
	 //绘制字体位置X:即x1+RECT_TEXT_SPACING
	  canvas.drawText(percentageText, x1+RECT_TEXT_SPACING, newY, p); 
	 }
	
	/**
	 * 
	 * <br></br>percentage:百分比的数值，立即显示矩形的百分比,立即显示百分比文本
	 * <p>动画过程中显示百分比</p>
	 * <br></br> postion数据在colors数组中所在的位置,根据颜色数组和矩形位置决定背景颜色
	 * <br></br>startAnim:是否启动动画
	 * @param percentage  百分比，需要程序自己计算percentage,不能设置为float
	 * @param postion 矩形的位置
	 * */
	public void setPercentageAndPostion(int percentage,int postion,boolean startAnim){
		// position must not be negative, because Java's % keeps the sign and -1 would give index
		// -1; positions 0, 4 and 8 share one colour.
		int index = postion%4;
		rectColor=colors[index];
		percentageText=String.valueOf(percentage+"%");
		if(startAnim){
			width=0;
			// Uses integer arithmetic: with TOTAL_WIDTH 980 and 35 percent, 34300/100 gives 343
			// pixels, split into 20 steps of 17.15.
			realWidth=(TOTAL_WIDTH*percentage)/100;
			indexWidth=realWidth/(float)20;
			handler.sendEmptyMessageDelayed(0, 5);
		}else{
			width=(TOTAL_WIDTH*percentage)/100;
		}
		//重绘
	    invalidate(); 
	}
	
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// At 0 percent the step is 0, so the first tick goes straight to message 1 and the
				// bar stays empty.
				if(width<=realWidth&&indexWidth>0){
					width=width+indexWidth;
					invalidate();
					handler.sendEmptyMessageDelayed(0, 10);
				}else{
					handler.sendEmptyMessage(1);
				}
				break;
			case 1:
				handler.removeMessages(0);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(handler!=null){
			// Drops pending ticks so the handler stops invalidating a view that is no longer
			// attached.
			handler.removeMessages(0);
		}
	}
}
