/*
 * Shows a decoded barcode result together with its image, handling two kinds of launch. Extras
 * with a width carry a camera scan's size, text and compressed bitmap bytes. Other launches carry
 * a result text and an image file path. The static instance lets other code reach the open screen.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draberex.runninghome.utils.StringUtils;

public class ResultActivity extends Activity {
	
    private ImageView barcodeView;
    private TextView resultView;
    public static ResultActivity instance = null;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_result);
		instance = this;
		this.findViewById(R.id.backImgBtn).setOnClickListener(
				new ResultCloseListener(this));
		
        Bundle bundle = getIntent().getExtras();
        barcodeView = (ImageView)findViewById(R.id.iv_barcode);
        resultView = (TextView)findViewById(R.id.tv_barcode_result);

        if(bundle != null && bundle.containsKey("width")){ // the camera's scan; a picked picture brings result and path
            int width = bundle.getInt("width");
            int height = bundle.getInt("height");
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            // Margins are given in dp and converted to pixels for this screen; at density 2.0 the
            // top margin becomes 60 px and each side 40 px.
            layoutParams.topMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
            layoutParams.leftMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
            layoutParams.rightMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
            barcodeView.setLayoutParams(layoutParams);
            String result = bundle.getString("result");
            resultView.setText(result);
            byte[] bytes = bundle.getByteArray("barcode_bitmap");
            if (bytes != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, null);
                // The decoded bitmap is copied as a mutable RGB_565 image before it is displayed.
                bitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
                barcodeView.setImageBitmap(bitmap);
            }else{
            	barcodeView.setImageBitmap(null);
            }
        }else{
			String content = getIntent().getStringExtra("result");
			String path = getIntent().getStringExtra("path");
			// An empty result shows a fixed unrecognized-content text instead. The image is hidden
			// when the path is empty or the file cannot be decoded.
			if (!StringUtils.isEmpty(content)) {
				resultView.setText(content);
			} else {
				resultView.setText("未识别到的内容");
			}

			if (!StringUtils.isEmpty(path)) {
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				if (bitmap != null) {
					barcodeView.setImageBitmap(bitmap);
				} else {
					barcodeView.setVisibility(View.GONE);
				}
			} else {
				barcodeView.setVisibility(View.GONE);
			}
        }
    }

}
