/*
 * Builds one list row for a comment, with a 48dp avatar on the left and a vertical body column on
 * the right. The column holds a RelativeLayout header and then a DividerLayout. The header carries
 * date, floor and vote text, a small top-right image and, when CyanSdk.config enables scores, a
 * read-only RatingBar. The DividerLayout holds the content text and is reached by replyListId to
 * receive replies. Every child carries one of the public static ids so that code filling the row
 * can find it with findViewById. The row draws a light gray line along its bottom.
 */
package com.sohu.cyan.android.sdk.ui.cmtview;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.util.DisplayUtil;

import java.io.IOException;
import java.io.InputStream;

public class CommentItemView extends LinearLayout {

	public static int replyListId = 9010;
	public static int avatarViewId = 9002;
	public static int nicknameViewId = 9003;
	public static int floorViewId = 9004;
	public static int dateViewId = 9005;
	public static int replyCountViewId = 9006;
	public static int voteViewId = 9007;
	public static int imageViewId = 9008;
	public static int contentId = 9009;
    public static int ratingBarId = 9017;
	private Context context;
	public CommentItemView(Context context) {
		super(context);
        this.context = context;
		// AbsListView.LayoutParams are used because the row is handed to a list view as an item.
		AbsListView.LayoutParams clp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(clp);
		this.setBackgroundColor(Color.WHITE);
		// Only the top gets padding; the spacing below comes from the body column's 5dp bottom
		// margin.
		this.setPadding(0, DisplayUtil.dpToPx(context,10f), 0, 0);
		
		LinearLayout commentBodyView = new LinearLayout(context);
		RelativeLayout headerView = new RelativeLayout(context);

    	LayoutParams headerViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	// Position 1 matches neither case in DividerLayout.onDraw, so this container draws no
    	// divider of its own.
    	DividerLayout replysView = new DividerLayout(context, 1);
    	LayoutParams replysViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    	replysViewParams.setMargins(0, 0, DisplayUtil.dpToPx(context, 10f), 0);
    	replysView.setId(replyListId);
		replysView.setOrientation(LinearLayout.VERTICAL);
		
		commentBodyView.addView(headerView, headerViewLayoutParams);
		commentBodyView.addView(replysView, replysViewParams);
		
		commentBodyView.setOrientation(LinearLayout.VERTICAL);
		
		ImageView avatar = new ImageView(context);
		avatar.setId(avatarViewId);

		TextView nicknameText = new TextView(context);
		nicknameText.setId(nicknameViewId);

		TextView floorText = new TextView(context);
		floorText.setId(floorViewId);
		
		TextView timeText = new TextView(context);
		timeText.setId(dateViewId);

		TextView voteText = new TextView(context);
		voteText.setId(voteViewId);
		
		ImageView replyImage = new ImageView(context);
		replyImage.setId(imageViewId);
		
		// Despite the name, these params size and place the avatar: a 48dp square, 5dp down and
		// 10dp to the left of the body column.
		LayoutParams replyImageParams = new LayoutParams(DisplayUtil.dpToPx(context, 48f), DisplayUtil.dpToPx(context, 48f));
		replyImageParams.setMargins(0, DisplayUtil.dpToPx(context,5f),DisplayUtil.dpToPx(context,10f), 0);
		this.addView(avatar, replyImageParams);


		RelativeLayout.LayoutParams timeParams =  new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
		timeParams.addRule(RelativeLayout.RIGHT_OF, avatarViewId);
		timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
		timeText.setTextColor(Color.GRAY);
		headerView.addView(timeText, timeParams);

		RelativeLayout.LayoutParams floorParams =  new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        floorParams.setMargins(10,0,0,0);
		// The floor text follows the date horizontally with a 10px gap.
		floorParams.addRule(RelativeLayout.RIGHT_OF, dateViewId);
		floorText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
		floorText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		floorText.getPaint().setFakeBoldText(true);
		headerView.addView(floorText, floorParams);

		RelativeLayout.LayoutParams voteParams =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
		voteParams.setMargins(0, 5, 0, 0);
		// The vote text sits to the left of the top-right image, with its bottom edge aligned to
		// that image's bottom.
		voteParams.addRule(RelativeLayout.LEFT_OF,imageViewId);
        voteParams.addRule(RelativeLayout.ALIGN_BOTTOM,imageViewId);
		voteText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
		voteText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		voteText.getPaint().setFakeBoldText(true);

        voteText.setTextColor(CyanSdk.config.ui.before_clk);
		headerView.addView(voteText, voteParams);
		
		RelativeLayout.LayoutParams replyImageViewParams =  new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(context,15f),DisplayUtil.dpToPx(context,15f));
		replyImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Raw pixel margins keep the 15dp image 5px from the top and 20px from the right of the
		// header.
		replyImageViewParams.setMargins(0, 5, 20, 0);
		replyImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		replyImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		headerView.addView(replyImage, replyImageViewParams);


        if(CyanSdk.config.comment.showScore) {
            RatingBar ratingBar = new RatingBar(context);
            ratingBar.setId(ratingBarId);

            // Indexes 0 and 1 use the same icon and index 2 uses another; each bitmap feeds one
            // layer of the progress drawable.
            Bitmap[] bitmaps = new Bitmap[3];
            bitmaps[0] = BitmapFactory.decodeStream(openAsset(context, "ico25.png"));
            bitmaps[1] = BitmapFactory.decodeStream(openAsset(context, "ico25.png"));
            bitmaps[2] = BitmapFactory.decodeStream(openAsset(context, "ico26.png"));

            // The width is five icon widths, so the tiled icon repeats exactly five times. A 20x20
            // icon gives a 100x20 pixel bar.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bitmaps[0].getWidth() * 5, bitmaps[0].getHeight());
            layoutParams.setMargins(DisplayUtil.dpToPx(context, 5), 0, 0, 0);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, floorViewId);
            ratingBar.setLayoutParams(layoutParams);
            // Indicator mode displays the score and takes no touch input.
            ratingBar.setIsIndicator(true);

            // These ids tell the RatingBar which layer is the track and which layers it clips to
            // show secondary and primary progress. Their order matches the progressBars array.
            int[] ids = {android.R.id.background, android.R.id.secondaryProgress, android.R.id.progress};

            // There are eight radii, an x and a y for each of the four corners, all 5px.
            float[] roundedCorners = new float[]{5, 5, 5, 5, 5, 5, 5, 5};
            Drawable[] progressBars = new Drawable[3];

            // The background layer stays unclipped; the progress layers are clipped horizontally
            for (int i = 0; i < 3; i++) {
                ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(roundedCorners, null, null));
                // REPEAT along x tiles the icon across the bar; CLAMP along y repeats the icon's
                // edge row if the bar is taller than the icon.
                BitmapShader bitmapShader = new BitmapShader(bitmaps[i], Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
                shapeDrawable.getPaint().setShader(bitmapShader);
                // A ClipDrawable with LEFT gravity shows a left part proportional to its level,
                // which the RatingBar sets from the rating. For example, 3 of 5 shows the left
                // 60%, which is three icons.
                ClipDrawable clipDrawable = new ClipDrawable(shapeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
                if (i == 0) {
                    progressBars[0] = shapeDrawable;
                } else {
                    progressBars[i] = clipDrawable;
                }
            }
            LayerDrawable layerDrawable = new LayerDrawable(progressBars);
            for (int i = 0; i < 3; i++) {
                layerDrawable.setId(i, ids[i]);
            }
            ratingBar.setProgressDrawable(layerDrawable);
            // No params are passed here, so the ratingBar keeps the RelativeLayout params it was
            // given earlier.
            headerView.addView(ratingBar);
        }

		RelativeLayout.LayoutParams descParams =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

		// The 20dp bottom padding separates the content text from the replies added after it.
		nicknameText.setPadding(0, 0, 0, DisplayUtil.dpToPx(context, 20));
		nicknameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
		// This text goes first into the reply container, so replies added later appear below it.
		replysView.addView(nicknameText, descParams);

		LayoutParams commentViewParams = new LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		commentViewParams.setMargins(0, 0, 0, DisplayUtil.dpToPx(context,5f));

		// The body column is added after the avatar, so the horizontal row places it to the
		// avatar's right.
		this.addView(commentBodyView, commentViewParams);
		
		// Horizontal orientation puts the avatar to the left of the body column.
		this.setOrientation(LinearLayout.HORIZONTAL);
	}

    /**
     * Opens a file from the app's assets. On IOException it prints the stack trace and returns
     * null instead of throwing.
     */
    private InputStream openAsset(Context context, String path) {
        AssetManager assets = context.getResources().getAssets();
        try {
            return assets.open(path);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }

	/**
	 * This Paint is kept in a field and reconfigured on each draw, so no new Paint is allocated
	 * per frame.
	 */
	Paint dividerPaint = new Paint();
	
	@Override
	protected void onDraw(Canvas canvas) {
		int lineWidth = DisplayUtil.dpToPx(this.getContext(), 1f);
		dividerPaint.setStyle(Paint.Style.STROKE);
		dividerPaint.setStrokeWidth(lineWidth);

		// The same hex value in all three channels gives a light gray.
		dividerPaint.setColor(Color.rgb(Integer.parseInt("ED", 16), Integer.parseInt("ED", 16), Integer.parseInt("ED", 16)));
		super.onDraw(canvas);

		// The line is drawn after super.onDraw so it lies over the background. At y = height only
		// the upper half of the stroke is inside the view.
		canvas.drawLine(0, this.getHeight(), this.getWidth()-1, this.getHeight(), dividerPaint);
		
	}
}
