/*
 * Lays out text tags in a flow and builds each tag from the tegeable_textview layout. init reads
 * the tag colour attribute and the spacing dimensions, and createTag uses that state to colour,
 * space and label each new tag. In the layout editor fixed values are used instead and one sample
 * tag is added, so the preview is not empty.
 */
package me.melnedor.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import io.zenrezo.culleredo.R;

import me.melnedor.base.StyleableAttributes;

public class TaggableLayout extends FlowLayout {

	public int tagMargin;
	public int tagTextColor;
	/**
	 * Stays 5 only in edit mode; otherwise init replaces it with a dimension resource.
	 */
	public int tagStrokeWidth = 5;
	
	public final void init( Context context, AttributeSet attrs ){
		
		TypedArray typedArray = context.obtainStyledAttributes( attrs, StyleableAttributes.TaggableLayout );

		// Index 0 of the TaggableLayout attributes; white is the default and also means "no custom
		// colour" to createTag.
		tagTextColor = typedArray.getColor( 0, Color.WHITE );
		
        if (!isInEditMode()) {
        	tagMargin = (int)getResources().getDimension( R.dimen.text_margin_small );
        	tagStrokeWidth = (int) getResources().getDimension( R.dimen.text_commerce_detail_category_stroke);
        } else {
        	tagMargin = 10;
        	// This runs during construction, so the sample tag gets the margin of 10 just set and,
        	// if a colour was given, the default stroke width of 5.
        	TextView tag = createTag( "Tag" );
    		this.addView( tag );
        }
		
	}
	
	public TaggableLayout(Context context) {
		super(context);
		init(context, null);
	}

    public TaggableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
	
    public TaggableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
    
    public TextView createTag( String text ){
    	TextView tag = (TextView) inflate( getContext(), R.layout.tegeable_textview, null );
    	
    	// A colour equal to white, whether set explicitly or by default, leaves the inflated tag's
    	// own text colour and border as they are.
    	if( tagTextColor != Color.WHITE ){
    		 
    		tag.setTextColor( tagTextColor );
    		
    		Drawable background = tag.getBackground();
    		// Only a GradientDrawable background gets the stroke; other backgrounds keep their
    		// look.
    		if (background instanceof GradientDrawable) {
    		    ((GradientDrawable)background).setStroke( tagStrokeWidth, tagTextColor);
    		}
    		
    	}
    	
    	// Only the top and right margins are set, both to tagMargin.
    	LayoutParams params = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
    	params.topMargin = tagMargin;
    	params.rightMargin = tagMargin;
    	
    	tag.setLayoutParams( params );
    	tag.setText( text );
    	
    	return tag;
    }
}
