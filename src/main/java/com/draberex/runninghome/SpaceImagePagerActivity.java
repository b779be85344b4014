/*
 * Shows a post's images in a swipeable pager, together with the post's time, text, like count and
 * comment count, and lets the user like or unlike the post, add a comment, open the post's detail
 * screen or save the current image. The post comes from SpaceListActivity.spaceList at the index
 * passed in the intent, and the like and comment lists are changed in that shared list. onCreate
 * sets up the session and image loader before initData reads views and post data, and onResume
 * re-reads the like state each time the screen returns. Like and unlike go through request tasks,
 * and addPraise and removePraise apply the change to the shared list.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.entity.CommentEntity;
import com.draberex.runninghome.entity.LikeEntity;
import com.draberex.runninghome.entity.TrendPost;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.track.StoragePaths;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SpaceImagePagerActivity extends Activity implements View.OnClickListener {

	private static SpaceImageRequestTask praiseTask;
	private static SpaceImageIndexedRequestTask cancelPraiseTask;
	private static String requestUrl;
	/**
	 * Starts at 1000, which matches none of the branches in addPraise or removePraise, so those
	 * methods change nothing until something assigns 1001, 1002 or 1003.
	 */
	static int mode = 1000;
	public static SpaceImagePagerActivity instance = null;
	/**
	 * Page URLs or paths from the "imagelist" intent extra; saving prefixes
	 * ServerApi.uploadBaseUrl to any entry that does not already contain it.
	 */
	private List<String> imageList;
	
	Context context;
	private boolean praised = false;
	/**
	 * Position of the current user's like in the post's praise list, found by the scans in
	 * initData and onResume; cancelPraise reads it to pick the like to delete.
	 */
	private int praiseIndex = 0;
	/**
	 * Index into SpaceListActivity.spaceList for the shown post; it is used by every read and
	 * write of the post.
	 */
	private int spaceIndex;
	private UserSession userSession;
	ViewPager viewPager;
	
	private TextView likeText,timeView,contentView,commentCountView,likeCountView;
	private LinearLayout saveLayout;
	private TextView saveText;
	private ImageView imageView;
	private String gender;
	
	ImageLoader imageLoader;
	DisplayImageOptions imageOptions;
	
	/**
	 * Needs userSession to be set first, because the like scan compares each like's user id with
	 * the session's "id".
	 */
	private void initData()
	{
		imageList = this.getIntent().getStringArrayListExtra("imagelist");
		int pagerPosition = this.getIntent().getIntExtra("index", 0);
		spaceIndex = this.getIntent().getIntExtra("spaceindex", 0);
		
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.avatar_default)
				.showImageOnFail(R.drawable.avatar_default)
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
				
		viewPager = (ViewPager) findViewById(R.id.pager);
		
		SpaceImagePagerAdapter adapter = new SpaceImagePagerAdapter(SpaceImagePagerActivity.this, imageList);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(pagerPosition);
		
		likeText = (TextView) findViewById(R.id.imagepager_praise_text);
		timeView = (TextView)findViewById(R.id.time);
		contentView = (TextView)findViewById(R.id.saycontent);
		
		findViewById(R.id.goback_img).setOnClickListener(this);
		findViewById(R.id.praise_likegroup).setOnClickListener(this);
		findViewById(R.id.imagepager_addNewComments_group).setOnClickListener(this);
		findViewById(R.id.praise_likeliststatus).setOnClickListener(this);
		findViewById(R.id.zoomlineImageView).setOnClickListener(this);
		
		imageView = (ImageView)findViewById(R.id.imageView);
		
		saveLayout = (LinearLayout)findViewById(R.id.save_layout);
		saveLayout.setVisibility(View.VISIBLE);
		saveText = (TextView)findViewById(R.id.save_text);
		saveText.setText("保存");
		saveLayout.setOnClickListener(this);
		
		//查询点赞
		TrendPost post = SpaceListActivity.spaceList.get(spaceIndex);
		List<LikeEntity> likeList = post.getPraises();
        
        if(likeList.size() != 0)
        {
        	for(int i=0;i<likeList.size();i++)
        	{
        		if(likeList.get(i).getUserId().equals(userSession.getUserInfo().get("id")
        				.toString()))
        		{
        			praised = true;
        			praiseIndex = i;
        			break;
        		}
        	}
        }
        
        if(praised)
        {
        	likeText.setText("取消");
        }
        else
        {
        	likeText.setText("赞");
        }
		
		likeCountView = (TextView)findViewById(R.id.imagepager_quantity_praise_text);
		commentCountView = (TextView)findViewById(R.id.imagepager_quantity_comment_text);
		likeCountView.setText(post.getPraises().size()+"");
		commentCountView.setText(post.getComments().size()+"");
		
		String timeStr = post.getTime();
        // Only the hour and minute of the post time are shown, each padded to two digits, so 9:05
        // displays as "09:05"; if parsing fails the stack trace is printed and the time view keeps
        // its layout text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse(timeStr));
            
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			
			String hourStr = hour+"";
			String minuteStr = minute+"";
			if(hour < 10)
				hourStr = "0"+hourStr;
			if(minute < 10)
				minuteStr = "0"+minuteStr;
			String time = hourStr+":"+minuteStr;
			
			timeView.setText(time);
        } 
        catch (ParseException e) 
        {
        	e.printStackTrace();
        }
        
        //设置内容
        if(!TextUtils.isEmpty(post.getSay()))
        {
        	contentView.setText(post.getSay());
        }
	}
	
	/**
	 * In mode 1001 this appends a like built from the session's id, usernumber, nickname, headurl
	 * and gender to the post at index, writes the list back and marks the post as liked; modes
	 * 1002 and 1003 only reset the label to "赞".
	 */
	final void addPraise(String boardId, String username, int index)
	{
		if(SpaceImagePagerActivity.mode==1002)
		{
			likeText.setText("赞");
		}
		else if(SpaceImagePagerActivity.mode==1003)
		{
			likeText.setText("赞");
		}
		else if(SpaceImagePagerActivity.mode==1001)
		{
			ArrayList<LikeEntity> likeList = SpaceListActivity.spaceList.get(index).getPraises();
			
			likeList.add(new LikeEntity(username,userSession.getUserInfo()
					.get("id").toString(), userSession.getUserInfo().get("usernumber")
					.toString(), userSession.getUserInfo().get("nickname").toString(), "",userSession.getUserInfo().get("headurl")
					.toString(),userSession.getUserInfo().get("gender").toString()));
			SpaceListActivity.spaceList.get(index).setPraises(likeList);
			praised = true;
		}
	}
	
	/**
	 * In mode 1001 this removes the like at subPostion from the post at postion and clears
	 * praised; the index must still match the list, or remove throws.
	 */
	final void removePraise(String boardId, String username, int postion, int subPostion)
	{
		if(SpaceImagePagerActivity.mode==1002)
		{
			likeText.setText("赞");
		}
		else if(SpaceImagePagerActivity.mode==1003)
		{
			likeText.setText("赞");
		}
		else if(SpaceImagePagerActivity.mode==1001)
		{
			ArrayList<LikeEntity> likeList = SpaceListActivity.spaceList.get(postion).getPraises();
			
			likeList.remove(subPostion);
			SpaceListActivity.spaceList.get(postion).setPraises(likeList);
			praised = false;
		}
	}
	
	/**
	 * Returns after a network message when offline; otherwise it builds the add-like URL from the
	 * post tid and user id and runs it on a new SpaceImageRequestTask that is given the post
	 * index.
	 */
	private void praise()
	{
		if(!ServerApi.isNetworkAvailable(context))
		{
			DialogUtils.showMessageDialog(context, "请检查您的网络");
			return;
		}
		
		TrendPost post = SpaceListActivity.spaceList.get(spaceIndex);
		String tid = post.getTid().toString();
		String userId = userSession.getUserInfo().get("id").toString();
		
		praiseTask = new SpaceImageRequestTask(SpaceImagePagerActivity.this,
				spaceIndex);
		requestUrl = ServerApi.buildAddPraiseUrl(tid,
				userId);
		praiseTask.execute(requestUrl);
	}
	
	/**
	 * Uses the like id at praiseIndex, so a prior scan must have found the user's like; the task
	 * receives both the post index and praiseIndex.
	 */
	private void cancelPraise()
	{
		if(!ServerApi.isNetworkAvailable(context))
		{
			DialogUtils.showMessageDialog(context, "请检查您的网络");
			return;
		}
		
		TrendPost spaceItem = SpaceListActivity.spaceList.get(spaceIndex);
		String praiseId = spaceItem.getPraises().get(praiseIndex).getId();
		String userId = userSession.getUserInfo().get("id").toString();
		
		cancelPraiseTask = new SpaceImageIndexedRequestTask(SpaceImagePagerActivity.this,
				spaceIndex,praiseIndex);
		requestUrl = ServerApi.buildDeletePraiseUrl(praiseId,
				userId);
		cancelPraiseTask.execute(requestUrl);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
  
        super.onActivityResult(requestCode, resultCode, data);  
        
        //如果是从发表时评论 返回  
        if (resultCode == RESULT_OK)
        { 
        	// 1000 is the request code used when opening SendSpaceCommentsActivity; the returned
        	// comment is appended to the post's comment list with the session's user fields, but
        	// the count is only refreshed when a cid came back.
        	if(requestCode == 1000)
        	{ 
                Intent intent = data;  
                if(intent!=null)
                {
                	String cid = data.getExtras().getString("cid");
                	String comment = data.getExtras().getString("commentcontent");
                	TrendPost post = SpaceListActivity.spaceList.get(spaceIndex);
                	ArrayList<CommentEntity> commentList = new ArrayList<CommentEntity>();
                	commentList  = post.getComments();
                	commentList.add(new CommentEntity(cid,userSession.getUserInfo()
        					.get("id").toString(), userSession.getUserInfo().get("usernumber")
        					.toString(), userSession.getUserInfo().get("nickname").toString(), 
        					userSession.getUserInfo().get("gender").toString(),
        					userSession.getUserInfo().get("headurl").toString(),
        					"",comment, "", "", ""));
                	if(!TextUtils.isEmpty(cid))
	                {
	                	commentCountView.setText(commentList.size()+"");
	                }
                }
        		
        	}
        	else if(requestCode == SpaceListActivity.editRequestCode)
        	{
        		setResult(RESULT_OK,new Intent());
            	finish();
        	}
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback_img:
			finish();
			break;
			
		// The label flips before the request is sent, and whether a like is added or removed
		// depends on the praised flag.
		case R.id.praise_likegroup:
			if(praised)
			{
				likeText.setText("赞");
				cancelPraise();
			}
			else
			{
				likeText.setText("取消");
				praise();
			}
			break;
		
		case R.id.imagepager_addNewComments_group:
			Intent id_intent = new Intent(SpaceImagePagerActivity.this,
					SendSpaceCommentsActivity.class);
			id_intent.putExtra("tid", SpaceListActivity.spaceList.get(spaceIndex)
					.getTid());
			startActivityForResult(id_intent, 1000);
			break;
			
		case R.id.zoomlineImageView:
			Intent intent = new Intent(context,SpaceItemActivity.class);
			intent.putExtra("spaceindex", spaceIndex);
			intent.putExtra("gender", gender);
			this.startActivityForResult(intent, SpaceListActivity.editRequestCode);
			break;
			
		case R.id.save_layout:
		
			// The current page's image is loaded again into imageView, and SaveImageListener gets
			// the tracks directory and a file name made from the current milliseconds, so each
			// save gets its own .jpg.
			int position = viewPager.getCurrentItem();
			String imageUrl = imageList.get(position).contains(ServerApi.uploadBaseUrl)?imageList.get(position):ServerApi.uploadBaseUrl+imageList.get(position);
			
			String imageName = System.currentTimeMillis() + ".jpg";
			String saveDirPath = StoragePaths.getTracksDir() + File.separator;
			imageLoader.displayImage(imageUrl, imageView, imageOptions,
					new SaveImageListener(SpaceImagePagerActivity.this,saveDirPath,imageName));
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_space_imagepager);
		instance = this;
		context = this;
		userSession = new UserSession(this);
		gender = this.getIntent().getStringExtra("gender");
		imageLoader = ImageLoader.getInstance();
		
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Resetting praised first means a like removed elsewhere no longer shows as liked when the
		// screen returns.
		praised = false;
		
		TrendPost post = SpaceListActivity.spaceList.get(spaceIndex);
		List<LikeEntity> likeList = post.getPraises();
        
        if(likeList.size() != 0)
        {
        	for(int i=0;i<likeList.size();i++)
        	{
        		if(likeList.get(i).getUserId().equals(userSession.getUserInfo().get("id")
        				.toString()))
        		{
        			praised = true;
        			praiseIndex = i;
        			break;
        		}
        	}
        }
        else
        {
        	praised = false;
        }
        
        
        if(praised)
        {
        	likeText.setText("取消");
        }
        else
        {
        	likeText.setText("赞");
        }
        
		// The counts are refreshed from the shared post so that changes made in other screens show
		// after returning.
		likeCountView.setText(post.getPraises().size()+"");
		commentCountView.setText(post.getComments().size()+"");
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the current page index under "STATE_POSITION".
		outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
	}

}
