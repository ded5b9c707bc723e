/*
 * Draws a hue ring with a saturation/value triangle inside it, and lets the user drag a pointer on
 * either one to pick an ARGB color. init reads sizes from attributes and onMeasure asks for a
 * square. onLayout builds the ring radius, the triangle vertices and the shading gradients, then
 * calls setColor to place both pointers on that geometry. Touch moves update the hue angle or the
 * triangle point and rebuild color through the shared hsv scratch array. The
 * OnColorChangedListener is told only when the color differs from the last one sent; setColor
 * places pointers but never notifies.
 */
package com.lordara.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lordara.R;

public class ColorPicker extends View
{    
	private final static double SQRT3 = Math.sqrt(3.0);
	
	/**
	 * Vertices relative to the picker center, filled in onLayout: index 0 on the +x axis, 1
	 * above-left and 2 below-left in y-down canvas coordinates.
	 */
	private double[][] trianglePoints = new double[3][2];
	/**
	 * Set in onLayout to 1.5 × triangleRadius (150 for a radius of 100), the distance from vertex
	 * 0 to the opposite edge; it scales the distances that become saturation and value.
	 */
	private double triangleSide;
	private Path trianglePath;
	private Paint shadeBlackPaint, shadeWhitePaint;
	
	private int preferredSize;
	private int hueWheelRadius, hueWheelThickness;
	private int huePointerRadius, huePointerHaloRadius;
	private int triangleRadius;
	private int svPointerRadius, svPointerHaloRadius;
	private RectF wheelBounds = new RectF();
	private int baseRadius;
	/**
	 * Serves as both the x and y offset from the view origin to the picker center; touches and
	 * drawing are taken relative to it.
	 */
	private float center;
	
    private Paint huePaint;
    private Paint huePointerFill;
    private Paint haloPaint;
    private Paint pointerBorderPaint;
    
	private Paint svPointerFill;
    
    private int color;
    
    private boolean draggingHue = false;
    private boolean draggingSv = false;
    
    private OnColorChangedListener listener;
    /**
     * Last color passed to the listener; repeated updates with the same color are suppressed
     * against it.
     */
    private int lastNotifiedColor = 0;
    
    /**
     * Seven evenly spaced stops, 60 degrees apart, in HSV hue order from 0 to 360, so the ring at
     * angle a shows the hue that hueToColor gives for a.
     */
    private static final int[] HUE_COLORS = new int[]
    {
        0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF,
        0xFFFF00FF, 0xFFFF0000
    };
	
    /**
     * Hue in radians; onTouchEvent keeps it in [0, 2π).
     */
    private double hueAngle;
    private int hueColor;
    private double[] svPointer = new double[2];
    private double[] huePointer = new double[2];
    
    /**
     * Scratch array shared by hueToColor, adjustColor, setColor and the touch handler; each call
     * overwrites it, so its values must be read out before the next call.
     */
    private float[] hsv = new float[3];

    public ColorPicker(Context context) {
        super(context);
        init(null, 0);
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ColorPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }
    
    public void setOnColorChangedListener(OnColorChangedListener listener) {
    	this.listener = listener;
    }
    
    public OnColorChangedListener getOnColorChangedListener() { return listener; }

    private void init(AttributeSet attrs, int defStyle) {
    	TypedArray a = 
    			getContext().obtainStyledAttributes(attrs, R.styleable.com_lordara_ui_views_ColorPicker, defStyle, 0);
    	
    	Resources res = getContext().getResources();
    	hueWheelThickness = 
    			a.getDimensionPixelSize(R.styleable.com_lordara_ui_views_ColorPicker_colorPickerWheelThickness, res.getDimensionPixelSize(R.dimen.hue_wheel_thickness));
    	hueWheelRadius =
    			a.getDimensionPixelSize(R.styleable.com_lordara_ui_views_ColorPicker_colorPickerWheelRadius, res.getDimensionPixelSize(R.dimen.hue_wheel_radius));
    	baseRadius = hueWheelRadius;
    	huePointerRadius = 
    			a.getDimensionPixelSize(R.styleable.com_lordara_ui_views_ColorPicker_colorPickerHuePointerRadius, res.getDimensionPixelSize(R.dimen.hue_pointer_radius));
    	huePointerHaloRadius = 
    			a.getDimensionPixelSize(R.styleable.com_lordara_ui_views_ColorPicker_colorPickerHuePointerHaloRadius, res.getDimensionPixelSize(R.dimen.hue_pointer_halo_radius));
    	triangleRadius = 
    			a.getDimensionPixelSize(R.styleable.com_lordara_ui_views_ColorPicker_colorPickerSvTriangleRadius, res.getDimensionPixelSize(R.dimen.sv_triangle_radius));
    	svPointerRadius = 
    			a.getDimensionPixelSize(R.styleable.com_lordara_ui_views_ColorPicker_colorPickerSvPointerRadius, res.getDimensionPixelSize(R.dimen.sv_pointer_radius));
    	svPointerHaloRadius = 
    			a.getDimensionPixelSize(R.styleable.com_lordara_ui_views_ColorPicker_colorPickerSvPointerHaloRadius, res.getDimensionPixelSize(R.dimen.sv_pointer_halo_radius));
    			
    	// The wheel radius plus enough margin for the pointer, its halo or half the ring stroke,
    	// doubled. With radius 100, halo 20 and thickness 30 it is 2 × (100 + 20) = 240.
    	preferredSize = 
    		2 * (baseRadius + Math.max(Math.max(huePointerRadius, huePointerHaloRadius), hueWheelThickness / 2));
    	
		a.recycle();
		
		// Centered at 0,0 because onDraw translates the canvas to the picker center before drawing
		// the ring.
		SweepGradient gradient = new SweepGradient(0, 0, HUE_COLORS, null);
		huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		huePaint.setShader(gradient);
		huePaint.setStyle(Paint.Style.STROKE);
		huePaint.setStrokeWidth(hueWheelThickness);
		haloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		haloPaint.setStyle(Paint.Style.STROKE);
		haloPaint.setStrokeWidth(3);
		haloPaint.setColor(0xFFFFFFFF);
		pointerBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		pointerBorderPaint.setStyle(Paint.Style.STROKE);
		pointerBorderPaint.setStrokeWidth(5);
    	pointerBorderPaint.setColor(0xFF000000);
    	
    	huePointerFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    	svPointerFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    	
		// Runs before onLayout, while the triangle points are still all zero, so onLayout repeats
		// it once the geometry exists.
		setColor(0xFFFF0000);
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    	// Uses the smaller side so the picker stays circular when the layout is not square.
    	int size = Math.min(right - left, bottom - top);
    	center = .5f * size;
    	
    	// Shrinks the ring so the ring stroke and the hue pointer with its halo still fit within
    	// the smaller side.
    	hueWheelRadius = size / 2 - Math.max(Math.max(huePointerRadius, huePointerHaloRadius), hueWheelThickness / 2);
    	// Centered on 0,0 to match the translated canvas in onDraw.
    	wheelBounds.set(-hueWheelRadius, -hueWheelRadius, hueWheelRadius, hueWheelRadius);
    	
    	// Compute vertexes of the triangle inscribed within triangleRadius
    	trianglePoints[0][0] = triangleRadius;
    	trianglePoints[0][1] = 0.0;
    	// Azimuth angle of 120 degrees
    	trianglePoints[1][0] = -triangleRadius * Math.sin(Math.PI / 6.0);
    	trianglePoints[1][1] = -triangleRadius * Math.cos(Math.PI / 6.0);
    	// Azimuth angle of 240 degrees
    	trianglePoints[2][0] = trianglePoints[1][0];
    	trianglePoints[2][1] = -trianglePoints[1][1];
    	
    	trianglePath = new Path();
    	trianglePath.moveTo((float)(trianglePoints[0][0]), (float)(trianglePoints[0][1]));
    	trianglePath.lineTo((float)(trianglePoints[1][0]), (float)(trianglePoints[1][1]));
    	trianglePath.lineTo((float)(trianglePoints[2][0]), (float)(trianglePoints[2][1]));
    	trianglePath.lineTo((float)(trianglePoints[0][0]), (float)(trianglePoints[0][1]));
    	
    	// Evaluates to 1.5 × triangleRadius: vertex 2 y minus vertex 1 y is radius × √3, and √3 ×
    	// √3 / 2 = 1.5.
    	triangleSide = (trianglePoints[2][1] - trianglePoints[1][1]) * SQRT3 / 2.0;
    	
    	// Opaque black at vertex 2 fading to clear at the midpoint of edge 0–1, matching the zero
    	// value the touch math gives vertex 2.
    	Shader shadeBlack = 
    			new LinearGradient(
    					(float)trianglePoints[2][0], (float)trianglePoints[2][1],
    					(float)(trianglePoints[1][0] + (trianglePoints[0][0] - trianglePoints[1][0]) / 2.0), (float)(trianglePoints[1][1]) / 2.0f,
    					Color.argb(255, 0, 0, 0), Color.argb(0, 0, 0, 0), Shader.TileMode.CLAMP);
    	shadeBlackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	shadeBlackPaint.setShader(shadeBlack);
    	
    	// Opaque white at vertex 1 fading to clear at the midpoint of edge 0–2, matching the zero
    	// saturation the touch math gives vertex 1.
    	Shader shadeWhite = 
    			new LinearGradient(
    					(float)trianglePoints[1][0], (float)trianglePoints[1][1],
    					(float)(trianglePoints[2][0] + (trianglePoints[0][0] - trianglePoints[2][0]) / 2.0), (float)(trianglePoints[2][1]) / 2.0f,
    					Color.argb(255, 255, 255, 255), Color.argb(0, 255, 255, 255), Shader.TileMode.CLAMP);
    	shadeWhitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	shadeWhitePaint.setShader(shadeWhite);
    	
    	// Moves both pointers onto the new ring radius and triangle.
    	setColor(color);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	
    	int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    	int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    	
    	int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    	int heightSize = MeasureSpec.getSize(heightMeasureSpec);
    	
    	// Under AT_MOST the preferred size is capped by the limit, and UNSPECIFIED takes it as is.
    	// Example: preferred 240 with AT_MOST 200 width and EXACTLY 400 height yields a 200 × 200
    	// view.
    	if (widthMode != MeasureSpec.EXACTLY) {
    		if (widthMode == MeasureSpec.AT_MOST) { widthSize = Math.min(preferredSize, widthSize); }
    		else { widthSize = preferredSize; }
    	}
    	if (heightMode != MeasureSpec.EXACTLY) {
    		if (heightMode == MeasureSpec.AT_MOST) { heightSize = Math.min(preferredSize, heightSize); }
    		else { heightSize = preferredSize; }
    	}
    	
    	int size = Math.min(widthSize, heightSize);
    	setMeasuredDimension(size, size);
	}
    
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
    	// Stops the parent from intercepting the gesture while a pointer may be dragged; released
    	// below when a move has no drag in progress.
    	getParent().requestDisallowInterceptTouchEvent(true);
    	
    	double x = motionEvent.getX() - center;
    	double y = motionEvent.getY() - center;
    	
    	switch (motionEvent.getAction()) {
    	case MotionEvent.ACTION_DOWN:
    		// The hit test is a square box of side 2 × halo radius around each pointer, and the
    		// hue pointer wins when both boxes hold the touch. A miss still consumes the down
    		// event but starts no drag.
    		if(x >= huePointer[0] - huePointerHaloRadius && x <= huePointer[0] + huePointerHaloRadius &&
    				y >= huePointer[1] - huePointerHaloRadius && y <= huePointer[1] + huePointerHaloRadius) {
    			draggingHue = true;
    			invalidate();
    		}
    		else if(x >= svPointer[0] - svPointerHaloRadius && x <= svPointer[0] + svPointerHaloRadius &&
    				y >= svPointer[1] - svPointerHaloRadius && y <= svPointer[1] + svPointerHaloRadius) {
    			draggingSv = true;
    			invalidate();
    		}
    		else { return true; }
    		break;
    	case MotionEvent.ACTION_MOVE:
    		if(draggingHue) {
    			// atan2 gives (−π, π], and negatives are shifted into [0, 2π). A touch straight
    			// above the center (x 0, y negative) gives −π/2, stored as 3π/2, hue 270°. The
    			// pointer stays on the ring whatever the finger's distance.
    			hueAngle = Math.atan2(y, x);
    			if(hueAngle < 0.0) { hueAngle = 2.0 * Math.PI + hueAngle; }
    				
    			updateHuePointer(hueAngle);
    			
    			hueColor = hueToColor(hueAngle);
    			huePointerFill.setColor(hueColor);
    			
    			Color.colorToHSV(hueColor, hsv);
    			// Reads the current color's saturation and value so that only the hue changes.
    			Color.colorToHSV(color, hsv);
    			
    			// The arguments are evaluated before adjustColor overwrites hsv, so the old
    			// saturation and value survive.
    			color = adjustColor(hueColor, hsv[1], hsv[2]);
    			svPointerFill.setColor(color);
    			
    			notifyColorChanged();
    			
    			invalidate();
    		}
    		else if(draggingSv) {
    			
    			// Clamps x to the triangle's span, from the left edge (vertices 1 and 2) to vertex
    			// 0.
    			if(x < trianglePoints[2][0]) { x = trianglePoints[2][0]; }
    			else if(x > trianglePoints[0][0]) { x = trianglePoints[0][0]; }
    			
    			// Half-height of the triangle at this x: zero at vertex 0 and radius × √3/2 at the
    			// left edge, so y is clamped onto the two slanted edges.
    			double yMax = Math.abs((x - trianglePoints[0][0])) / SQRT3;
    			if(y < -yMax) { y = -yMax; }
    			else if(y > yMax) { y = yMax; }
    			
    			// d1 equals r − s × triangleSide for r = triangleRadius, so s is 1 along edge 0–1
    			// and 0 at vertex 2. With r 100, vertex 2 (−50, 86.6) gives d1 100 and s 0.
    			double d1 = (SQRT3 * y - x) / 2.0;
    			double s = (trianglePoints[0][0] - d1) / triangleSide;
    			
    			// v is 1 along edge 0–2 and 0 at vertex 1; vertex 1 (−50, −86.6) gives d2 100 and
    			// v 0.
    			double d2 = (-x - SQRT3 * y) / 2.0;
    			double v = (trianglePoints[0][0] - d2) / triangleSide;
    			
    			svPointer[0] = x;
    			svPointer[1] = y;
    			
        		// adjustColor takes saturation, then value, so v becomes the saturation and s the
        		// value. That makes vertex 1 white, vertex 2 black and vertex 0 the pure hue, as
        		// the gradients show.
        		color = adjustColor(hueColor, v, s);
        		svPointerFill.setColor(color);
        		notifyColorChanged();
    			
    			invalidate();
    		}
    		else {
    			// A move with no drag in progress hands the gesture back to the parent.
    			getParent().requestDisallowInterceptTouchEvent(false);
    			return false;
    		}
    		break;
    	case MotionEvent.ACTION_UP:
    	case MotionEvent.ACTION_CANCEL:
    		// Ends any drag; later moves fall to the branch that releases the parent.
    		draggingHue = false;
			draggingSv = false;
			invalidate();
			break;
    	default:
    		break;
    	}
    	
    	return true;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
    	// All of the drawing takes place relative to the center of the view
    	canvas.translate(center, center);
    	// Ring first, then the hue pointer filled with the pure hue, a black border and a white
    	// halo on the same circle.
    	canvas.drawOval(wheelBounds, huePaint);
    	canvas.drawCircle((float)huePointer[0], (float)huePointer[1], huePointerRadius, huePointerFill);
    	canvas.drawCircle((float)huePointer[0], (float)huePointer[1], huePointerHaloRadius, pointerBorderPaint);
    	canvas.drawCircle((float)huePointer[0], (float)huePointer[1], huePointerHaloRadius, haloPaint);
    	
    	// The triangle is filled with the pure hue, and the black and white gradients are layered
    	// over it to give the full saturation/value range.
    	canvas.drawPath(trianglePath, huePointerFill);
    	canvas.drawPath(trianglePath, shadeBlackPaint);
    	canvas.drawPath(trianglePath, shadeWhitePaint);
    	
    	// The triangle pointer is filled with the picked color itself.
    	canvas.drawCircle((float)svPointer[0], (float)svPointer[1], svPointerRadius, svPointerFill);
    	canvas.drawCircle((float)svPointer[0], (float)svPointer[1], svPointerRadius, pointerBorderPaint);
    	canvas.drawCircle((float)svPointer[0], (float)svPointer[1], svPointerHaloRadius, haloPaint);
    }
	
    /**
     * Converts a radian angle to the fully saturated, full-value color of that hue, writing into
     * hsv.
     */
    private int hueToColor(double hue) {
    	// Hue values are derived as azimuth angles from the center of the wheel
    	hsv[0] = (float)(Math.toDegrees(hue));
    	hsv[1] = 1.0f;
    	hsv[2] = 1.0f;
    	return Color.HSVToColor(hsv);
    }

    // Computes the hue pointer offset from the center for the given hue angle
    private void updateHuePointer(double hue) {
		huePointer[0] = hueWheelRadius * Math.cos(hue);
		huePointer[1] = hueWheelRadius * Math.sin(hue);
    }
    
	/**
	 * Calls the listener only when the color differs from the last one sent, so repeated moves
	 * over the same spot produce one callback.
	 */
	private void notifyColorChanged() {
		if(lastNotifiedColor != color && listener != null) {
			lastNotifiedColor = color;
			listener.onColorChanged(color);
		}
	}
	
    /**
     * Keeps the hue of the given color and replaces its saturation and value, which are expected
     * in [0, 1].
     */
    private int adjustColor(int hue, double s, double v) {
    	Color.colorToHSV(hue, hsv);
    	hsv[1] = (float)s;
    	hsv[2] = (float)v;
    	return Color.HSVToColor(hsv);
    }
    
    @Override
    protected Parcelable onSaveInstanceState() {
    	Parcelable superState = super.onSaveInstanceState();
    	Bundle state = new Bundle();
    	// The view state is nested under "parent" beside the color; onRestoreInstanceState casts
    	// the state back to this Bundle.
    	state.putParcelable("parent", superState);
    	state.putInt("color", color);
    	return state;
    }
    
	@Override
    protected void onRestoreInstanceState(Parcelable state) {
      Bundle b = (Bundle)state;
      super.onRestoreInstanceState(b.getParcelable("parent"));
      // Unlike a plain setColor call, restoring also notifies the listener.
      setColor(b.getInt("color"));
      notifyColorChanged();
    }
    
    public int getColor() { return color; }
    public void setColor(int color)
    {
    	// Moves both pointers to match the color without notifying the listener.
    	Color.colorToHSV(color, hsv);
    	
    	hueAngle = Math.toRadians(hsv[0]);
    	updateHuePointer(hueAngle);
    	hueColor = hueToColor(hueAngle);
    	huePointerFill.setColor(hueColor);
    	
    	this.color = color;
    	
    	Color.colorToHSV(this.color, hsv);
    	
    	final double s = hsv[1];
    	final double v = hsv[2];
    	
    	// Zero saturation and value would put the point at x = −2 × radius (−200 for radius 100),
    	// outside the triangle, so it is pinned to the black vertex 2.
    	if(s == 0.0 && v == 0.0) { svPointer[0] = trianglePoints[2][0]; svPointer[1] = trianglePoints[2][1]; }
    	else {
    		// Inverts the touch formulas, with saturation in place of v and value in place of s.
    		// With radius 100 and side 150, pure red (s 1, v 1) gives (100, 0), vertex 0, and
    		// white (s 0, v 1) gives (−50, −86.6), vertex 1.
    		svPointer[1] = (trianglePoints[0][0] - v * triangleSide - trianglePoints[0][0] + s * triangleSide) / SQRT3;
    		svPointer[0] = SQRT3 * svPointer[1] - 2.0 * (trianglePoints[0][0] - v * triangleSide);
    		// Keeps the pointer from landing left of the triangle's left edge.
    		if(svPointer[0] < trianglePoints[1][0]) { svPointer[0] = trianglePoints[1][0]; }
    	}
    	
    	svPointerFill.setColor(this.color);
    	
    	invalidate();
    }
}
