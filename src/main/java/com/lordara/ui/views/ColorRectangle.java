/*
 * Draws a rounded rectangle filled with a ColorValue's argb and outlined in a border color, with
 * two red diagonals crossing it when no color is set. The constructors prepare the paints and call
 * init, which reads the corner radius and border color attributes. onMeasure takes its sizes from
 * the measure specs and places the cross endpoints that onDraw uses. setColor and setBorderColor
 * update the paints and redraw.
 */
package com.lordara.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lordara.R;
import com.lordara.program.ColorValue;

public class ColorRectangle extends View {
	
    /**
     * √2/2, the cosine of 45°, used to put the cross ends on the corner arcs.
     */
    private final double cornerFactor = Math.sqrt(2.0) / 2.0;
	
	private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float cornerRadius = 0;
	
	private ColorValue color;
	private Paint borderPaint;
	private int borderColor;
	
	private Paint guidePaint;
	/**
	 * Cross endpoints: 0 top-left, 1 bottom-right, 2 bottom-left and 3 top-right; the lines join
	 * 0–1 and 2–3.
	 */
	float[][] guidePoints;
	
	private int viewWidth = 32, viewHeight = 32;
	RectF bounds = new RectF(0, 0, viewWidth, viewHeight);
	
	public ColorRectangle(Context context) {
		super(context);
		
		guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		guidePoints = new float[4][2];
		
		color = null;
		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderColor = Color.BLACK;
		init(null);
	}
	
	  public ColorRectangle(Context context, AttributeSet attrs) {
		    super(context, attrs);
		    
			guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			guidePoints = new float[4][2];
			
			color = null;
			borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			borderColor = Color.BLACK;
		    init(attrs);
		  }

		  public ColorRectangle(Context context, AttributeSet attrs, int defStyle) {
		    super(context, attrs, defStyle);
		    
			guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			guidePoints = new float[4][2];
			
			color = null;
			borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			borderColor = Color.BLACK;
		    init(attrs);
		  }
		  
		  private void init(AttributeSet attrs)
		  {
			  TypedArray a = 
		    			getContext().obtainStyledAttributes(attrs, R.styleable.com_lordara_ui_views_ColorRectangle);
			  cornerRadius = a.getDimension(R.styleable.com_lordara_ui_views_ColorRectangle_colorRectangleCornerRadius, 0);
			  // This local shadows the field, so the BLACK set in the constructors is replaced by
			  // the attribute value, which defaults to 0, a fully transparent color.
			  int borderColor = a.getColor(R.styleable.com_lordara_ui_views_ColorRectangle_colorRectangleBorderColor, 0);
			  a.recycle();
			  fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			  fillPaint.setColor(Color.BLACK);
			  setBorderColor(borderColor);
		  }
	  
	  @Override
	  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	  {
		  // Takes the spec sizes whatever the mode, so the view fills whatever the parent offers.
		  viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		  viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		  
		  bounds = new RectF(0, 0, viewWidth, viewHeight);
		  
		  setMeasuredDimension(viewWidth, viewHeight);
		  
		  guidePaint.setColor(Color.RED);
		  guidePaint.setStrokeWidth(1);
		  
		  // The 45° point on the corner arc: with radius 10 it is 10 − 7.07 = 2.93 from each edge,
		  // so the cross ends on the rounded border instead of the square corner.
		  guidePoints[0][0] = (float)(cornerRadius - cornerRadius * cornerFactor);
		  guidePoints[0][1] = guidePoints[0][0];
		  guidePoints[1][0] = (float)(viewWidth - cornerRadius + cornerRadius * cornerFactor);
		  guidePoints[1][1] = (float)(viewHeight - cornerRadius + cornerRadius * cornerFactor);
		  guidePoints[2][0] = guidePoints[0][0];
		  guidePoints[2][1] = guidePoints[1][1];
		  guidePoints[3][0] = guidePoints[1][0];
		  guidePoints[3][1] = guidePoints[0][1];
	  }
	  
	  @Override
	  protected void onDraw(Canvas canvas)
	  {
		  // Fill first, then the optional cross, then the border, so the border is drawn over
		  // both.
		  canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
		  
		  // Without a color, a red cross is drawn across the rectangle
		  if(color == null)
		  {
			  canvas.drawLine(guidePoints[0][0], guidePoints[0][1], guidePoints[1][0], guidePoints[1][1], guidePaint);
			  canvas.drawLine(guidePoints[2][0], guidePoints[2][1], guidePoints[3][0], guidePoints[3][1], guidePaint);
		  }
		  
		  canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, borderPaint);
	  }
	  
	  public ColorValue getColor() { return color; }
	  public int getBorderColor() { return borderColor; }
	  
	  public void setColor(ColorValue color)
	  {
		  this.color = color;
		  
		  // With no color, the fill falls back to black beneath the red cross.
		  if(this.color == null) { fillPaint.setColor(Color.BLACK); }
		  else { fillPaint.setColor(this.color.argb); }
		  
		  invalidate();
	  }
	  
	  public void setBorderColor(int borderColor)
	  {
		  this.borderColor = borderColor;
		  // Stroke style makes the second round rect an outline only.
		  borderPaint.setStyle(Paint.Style.STROKE);
		  borderPaint.setColor(this.borderColor);
		  
		  invalidate();
	  }
}
