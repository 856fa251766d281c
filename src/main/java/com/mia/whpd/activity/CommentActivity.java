/*
 * Collects a comment or feedback text plus optional local images, uploads the images, then posts
 * the text with the returned image URLs. The launching intent's "commentType" extra picks feedback
 * or comment for the title, the tips line and the endpoint. A comment also sends the intent's
 * "commentRkId". mCommentImageList backs the grid: it holds the chosen images followed by one
 * placeholder entry that is drawn as the camera cell. Tapping that cell opens the picker, and its
 * result rebuilds the list. Publishing uploads each image entry and counts the callbacks against
 * the list size minus the placeholder before posting; both a successful and a failed post close
 * the screen.
 */
package com.mia.whpd.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mia.whpd.R;
import com.mia.whpd.constant.Constant;
import com.mia.whpd.constant.DataEngine;
import com.mia.whpd.data.CommentImageInfo;
import com.mia.whpd.http.HttpLink;
import com.mia.whpd.http.HttpManager;
import com.mia.whpd.utils.JsonUtil;
import com.mia.whpd.utils.LogUtil;
import com.mia.whpd.utils.PicImgCompressUtil;
import com.mia.whpd.utils.UIHelper;
import com.mia.whpd.utils.UploadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论页
 */
public class CommentActivity extends BaseActivity implements View.OnClickListener {

	//评论输入框
	private EditText mCommentEdit;
	//评论标题
	private TextView mCommentTitle;
	//评论提示
	private TextView mCommentTips;
	//用来缓存图片对象的列表
	private List<CommentImageInfo> mCommentImageList = new ArrayList<CommentImageInfo>();
	//允许用户选择图片
	private GridView mCommentImgGrid;
	// 文本输入框"加图"适配处理Adapter 
	private CommentImageGridAdapter mCommentImgGridAdapter;
	// 对话框
	private ProgressDialog mProgressDialog;

    /**
     * Comma-joined local paths of the chosen images; the picker is handed this string, and this
     * field is filled from its reply.
     */
    private String mSelectImgs = "";
    //上传评论图片URLs
    private String mUploadImgUrls = "";
    /**
     * True until the first picker result has been handled; onActivityResult then sets it false.
     */
    private Boolean back_img_bool = true;
    //上传索引
    private int mUploadIndex = 0;
    //有图片上传失败
    private boolean mUploadFailed = false;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		
		// initView must run first, because initData writes into the title, tips and grid that
		// initView looks up.
		initView();
		
		initData();
	}
	
	private void initView() {
		// 返回
		findViewById(R.id.imgbtn_comment_back).setOnClickListener(this);
		// 发布评论
		findViewById(R.id.text_publish).setOnClickListener(this);
		// 评论标题
		mCommentTitle = (TextView)findViewById(R.id.text_title_comment);
		// 评论提示
		mCommentTips = (TextView)findViewById(R.id.text_comment_tips);
		// 评论输入框
		mCommentEdit = (EditText)findViewById(R.id.edit_comment_content);
		// 允许用户选择图片
		mCommentImgGrid = (GridView)findViewById(R.id.grid_comment_pic);
		// Only taps on the camera cell do anything; see mOnItemClickListener.
		mCommentImgGrid.setOnItemClickListener(mOnItemClickListener);
	}
	
	private void initData() {
		
		// A missing extra, or any value other than the feedback constant, falls into the comment
		// branch.
		String commentType = getIntent().getStringExtra("commentType");
		if (Constant.COMMENT_TYPE_FEEDBACK.equals(commentType)) {
			// 反馈
			mCommentTitle.setText(getString(R.string.label_feedback));
			mCommentTips.setVisibility(View.VISIBLE);
		} else {
			// 评论
			mCommentTitle.setText(getString(R.string.label_btn_comment));
			mCommentTips.setVisibility(View.GONE);
		}
		// 构造允许客户选择图片的数据（统一转化成CommentImageInfo数据结构）
		CommentImageInfo imgInfo = new CommentImageInfo();
		// This placeholder is the camera cell, so the list never starts empty; every comparison
		// against size - 1 relies on it being the last entry.
		imgInfo.setIsImagePic(false);
		mCommentImageList.add(imgInfo);

		mCommentImgGridAdapter = new CommentImageGridAdapter();
		//构造 允许客户选择图片的Adapter
		mCommentImgGrid.setAdapter(mCommentImgGridAdapter);
	}
	
	/**
	 * 文本评论
	 * @param content 评论内容
	 */
	private void doComment(String content) {
		
		// The user id comes from the shared DataEngine, and the type and target id come from the
		// launching intent. mUploadImgUrls is empty when no images were chosen; otherwise it holds
		// the semicolon-joined URLs from the upload step.
		String userId = DataEngine.getInstance().getUserInfo().getUserId();
		String commentType = getIntent().getStringExtra("commentType");
		String commentRkId = getIntent().getStringExtra("commentRkId");
		// 请求参数
		Map<String, String> params = new HashMap<String, String>();
		params.put("commentUserId", userId);
		params.put("commentRemark", content);
		params.put("commentType", commentType);
		params.put("commentRkId", commentRkId);
		params.put("commentImgUrl", mUploadImgUrls);
		
		// 发送请求
		HttpManager.doRequestPost(HttpLink.Event.COMMENT, params, 
				new Response.Listener<String>() {
			@Override
			public void onResponse(String json) {
				LogUtil.e("addComment json-->" + json);
				// The dialog is only created when images are uploaded first, so a text-only post
				// reaches here with it still null.
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				String reusltMsg = JsonUtil.getStringResult(json);
				UIHelper.showToast(reusltMsg);
				CommentActivity.this.finish();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.e("addComment json-->error");
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				// Unlike a failed image upload, a failed post also closes the page, so the typed
				// text is lost.
				UIHelper.showToast(getResources()
						.getString(R.string.err_comment_fail));
				CommentActivity.this.finish();
			}
		});
	}

	/**
	 * 反馈
	 * @param content
	 */
	private void doFeedback(String content) {
		
		String userId = DataEngine.getInstance().getUserInfo().getUserId();
		
		// 请求参数
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("feedContent", content);
		params.put("feedImgUrl", mUploadImgUrls);
		// Feedback is always sent with an empty type.
		params.put("feedType", "");
		
		// 发送请求
		HttpManager.doRequestPost(HttpLink.User.FEEDBACK, params, 
				new Response.Listener<String>() {
			@Override
			public void onResponse(String json) {
				LogUtil.e("addComment json-->" + json);
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				
				String reusltMsg = JsonUtil.getStringResult(json);
				UIHelper.showToast(reusltMsg);
				CommentActivity.this.finish();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.e("addComment json-->error");
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				UIHelper.showToast(getResources().getString(R.string.err_feedback_fail));
				CommentActivity.this.finish();
			}
		});
	}

	/**
	 * Starts one upload per real image entry and lets the shared listener decide when all of them
	 * have answered. size counts the placeholder: with two images size is 3, and the post fires
	 * when mUploadIndex reaches 2.
	 */
	private void doUploadCommentImages() {
		
		String userId = DataEngine.getInstance().getUserInfo().getUserId();
		
		// 上传图片请求参数
		Map<String, String> params = new HashMap<String, String>();
		// 请求参数
		params.put("userId", userId);
		params.put("uploadType", Constant.UPLOAD_TYPE_FILES);
		params.put("modelType", Constant.UPLOAD_MODEL_TYPE_FILES);
		
		final int size = mCommentImageList.size();
		// 上传文件
		UploadUtils uploadUtil = new UploadUtils();
		uploadUtil.setListener(new UploadUtils.UploadListener() {

			@Override
			public void onUpload(boolean upload, File uploadFile, String result) {
				
				// Every callback counts toward the total and appends its parsed result; one that
				// failed (no reply, or a reply that is not a success) stops the post below.
				mUploadIndex ++;
				LogUtil.e("onUpload:" + upload + "mUploadIndex:"+ mUploadIndex+ ", result:"+ result);
				if (!upload || !JsonUtil.STATUS_SUCCESS.equals(JsonUtil.getStatus(result))) {
					mUploadFailed = true;
				}
				
				// URLs pile up in callback order, each followed by ";". For example, "u1;u2;"
				// becomes "u1;u2" once the trailing separator is cut.
				String imgUrl = JsonUtil.getStringResult(result);
				mUploadImgUrls += imgUrl + ";";
				// 最后一项是相机占位，不上传
				if (mUploadIndex == size - 1 && mUploadFailed) {
					// 不发表，页面保留以便重新发表
					mProgressDialog.dismiss();
					// Counters and URLs are reset so that pressing publish again starts a fresh
					// round; the text and images stay on screen.
					mUploadIndex = 0;
					mUploadImgUrls = "";
					mUploadFailed = false;
					UIHelper.showToast(getString(Constant.COMMENT_TYPE_FEEDBACK.equals(getIntent().getStringExtra("commentType"))
							? R.string.err_feedback_fail : R.string.err_comment_fail));
				} else if (mUploadIndex == size - 1) {
					// 去掉最后一个 ";" 号
					mUploadImgUrls = mUploadImgUrls.substring(0, mUploadImgUrls.length() - 1);
					// The success path does not reset the counters, because both post callbacks
					// finish the activity.
					doCommentOrFeedback();
				}
			}
		});

		// 上传文件
		for (int i = 0; i < size; i++) {
			CommentImageInfo imgInfo = mCommentImageList.get(i);
			// The placeholder is skipped, so the number of callbacks equals size - 1.
			if (imgInfo.getIsImagePic()) 
				uploadUtil.uploadFile(params, new File(imgInfo.getLocalhostPath()), 
						HttpLink.User.UPLOAD);
		}
	}
	
	/**
	 * Rebuilds the grid list from the picker's comma-separated path string: one image entry per
	 * path, then one placeholder. A blank string, or more paths than COMMENT_IMAGE_MAX_COUNT,
	 * leaves only the placeholder and drops the earlier images.
	 */
	private void setImgData(String imgs){
        String[] imgArray = imgs.split(",");
        if (imgs.trim().length() > 0 && imgArray != null && imgArray.length > 0 && imgArray.length <= Constant.COMMENT_IMAGE_MAX_COUNT) {
        	// Earlier entries, including the old placeholder, are discarded; the list is rebuilt
        	// from the returned string alone.
        	mCommentImageList.clear();;
            for (int i = 0; i < imgArray.length; i++) {
				CommentImageInfo imgInfo = new CommentImageInfo();
				imgInfo.setLocalhostPath(imgArray[i]);
				imgInfo.setIsImagePic(true);
				mCommentImageList.add(imgInfo);
            }
            if (imgArray.length < 0) {
				CommentImageInfo initCINull = new CommentImageInfo();
				initCINull.setIsImagePic(false);
            	mCommentImageList.add(initCINull);
            }
			// Exactly one placeholder ends the list. When the image count equals the maximum, the
			// placeholder sits at position COMMENT_IMAGE_MAX_COUNT, where getView hides it, so no
			// camera cell shows.
			CommentImageInfo initCINull2 = new CommentImageInfo();
			initCINull2.setIsImagePic(false);
			mCommentImageList.add(initCINull2);
        } else {
        	mCommentImageList.clear();
			CommentImageInfo initCINull = new CommentImageInfo();
			initCINull.setIsImagePic(false);
        	mCommentImageList.add(initCINull);
        }
        mCommentImgGridAdapter.notifyDataSetChanged();
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_comment_back:
			finish();
			break;
		case R.id.text_publish:
			// Trimmed only to reject blank input; doCommentOrFeedback reads the text again without
			// trimming.
			String content = mCommentEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(content)) {
				// More than one entry means at least one image besides the placeholder, so the
				// images are uploaded before the text is posted.
				if (mCommentImageList.size() > 1) {
					// 显示提示，正在提交中... 
					mProgressDialog = ProgressDialog.show(this, getString(R.string.tip_notice), 
							getString(R.string.tip_submiting_data));
					// 上传图片
					doUploadCommentImages();
				} else {
					doCommentOrFeedback();
				}
			} else {
				UIHelper.showToast("评论内容不能为空！");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends the feedback or the comment request according to the intent's commentType, using
	 * whatever mUploadImgUrls holds at this point.
	 */
	private void doCommentOrFeedback() {
		String content = mCommentEdit.getText().toString();
		String commentType = getIntent().getStringExtra("commentType");
		// 评论、反馈是统一页，根据commentType区分
		if (Constant.COMMENT_TYPE_FEEDBACK.equals(commentType)) 
			// 反馈
			doFeedback(content);
		else 
			// 评论
			doComment(content);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, not the request code 20 used when opening the picker.
		// RESULT_CHOOSE_CAMERA_IMAGE carries the chosen paths as one comma-separated string under
		// "retSelectedImgPath".
		switch (resultCode) {
        // The stored selection is replaced by the returned string. setImgData is skipped when that
        // string is null or empty, so the grid keeps its current images.
        case Constant.RESULT_CHOOSE_CAMERA_IMAGE:
            LogUtil.e("01-->mSelectImgs:" + mSelectImgs);
            if (mSelectImgs.length() != 0 && !back_img_bool) {
                mSelectImgs = "";
            }
            mSelectImgs = data.getStringExtra("retSelectedImgPath");
            LogUtil.e("02-->mSelectImgs:" + mSelectImgs);
            back_img_bool = false;
            if (mSelectImgs != null && mSelectImgs.length() != 0) {
            	// 逗号分隔图片保存路径（最多只能选择3张图片）
            	setImgData(mSelectImgs);
            }
            break;
        default:
            break;
        }
	}
	
	// 评论适配器
	@SuppressLint("ViewHolder")
	private class CommentImageGridAdapter extends BaseAdapter {

		/**
		 * Counts the placeholder too, so the camera cell is one of the grid's cells.
		 */
		@Override
		public int getCount() {
			return mCommentImageList.size();
		}

		@Override
		public Object getItem(int position) {
			return mCommentImageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A new view is inflated for every position and convertView is never reused, which the
			// class's ViewHolder lint suppression covers. Each call also decodes the image again.
			convertView = LayoutInflater.from(CommentActivity.this).inflate(R.layout.grid_item_comment_input_img, null);
			RelativeLayout commentImgLayout = (RelativeLayout) convertView.findViewById(R.id.layout_comment_input_img);
			ImageView commentPicImg = (ImageView) convertView.findViewById(R.id.img_comment_input_pic);
			ImageView commentDelImg = (ImageView) convertView.findViewById(R.id.img_comment_input_pic_del);
			RelativeLayout commentCameraLayout = (RelativeLayout) convertView.findViewById(R.id.layout_comment_camera);
			
			final int size = mCommentImageList.size();
			
			// The last entry is shown as the camera cell only while fewer than
			// COMMENT_IMAGE_MAX_COUNT images are present. With a maximum of 3: two images give
			// size 3, so position 2 shows the camera. Three images give size 4, so position 3
			// fails this test and is hidden below.
			if (position == size - 1 && position < Constant.COMMENT_IMAGE_MAX_COUNT) {
				commentImgLayout.setVisibility(View.GONE);
				commentCameraLayout.setVisibility(View.VISIBLE);
			} else {
				commentCameraLayout.setVisibility(View.GONE);
				commentImgLayout.setVisibility(View.VISIBLE);
				if (position == Constant.COMMENT_IMAGE_MAX_COUNT) {
					convertView.setVisibility(View.GONE); 
				}
			}
			
			// The handler keeps this position, removes that entry and redraws, so later entries
			// shift down by one.
			commentDelImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mCommentImageList.size() > 0) {
						mCommentImageList.remove(position);
						CommentImageGridAdapter.this.notifyDataSetChanged();	
					}
				}
			});
			
			CommentImageInfo imgInfo = mCommentImageList.get(position);
			// The placeholder has no path, so only image entries get a bitmap, decoded through
			// get100Bitmap.
			if (imgInfo.getIsImagePic()) {
				Bitmap bitmap = PicImgCompressUtil.get100Bitmap(imgInfo.getLocalhostPath());
				commentPicImg.setImageBitmap(bitmap);
			}
			return convertView;
		}
	}
	
	// 点击相机格子时跳转至图片选择页
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			// A tap counts only on the last cell (or the only cell), and only while there is room
			// for another image; earlier cells ignore taps.
			int size = mCommentImageList.size();
			if (size == 1 || position == size - 1) {
				// 跳转至相机接口(说明：position - 1 源于必须存在一条空的数据用来显示相机图片照片)
				if (size - 1 < Constant.COMMENT_IMAGE_MAX_COUNT) {
                	if (size >= 1) {
                    	// Rebuilds the path string from scratch, skipping entries with an empty
                    	// path such as the placeholder, then cuts the trailing comma; two images
                    	// give "p1,p2".
                    	mSelectImgs = "";
                    	for (int i = 0; i< size; i++) 
                    		if (!TextUtils.isEmpty(mCommentImageList.get(i).
                    				getLocalhostPath())) 
                    			mSelectImgs += (mCommentImageList.get(i).
                    					getLocalhostPath()) + ",";
                        // 去掉最后一个“,”
                        if (mSelectImgs.length() > 0)
                            mSelectImgs = mSelectImgs.substring(0, mSelectImgs.length() - 1);
                    }
                	LogUtil.e("1-->mSelectImgs:" + mSelectImgs);
                    // The picker is given the current selection string, and its reply arrives in
                    // onActivityResult.
                    UIHelper.showCameraChooseActivity(CommentActivity.this, mSelectImgs, 20);
				}
			}
		}
	};
}
