/*
 * Builds the home screen: a banner carousel, a two-page grid of trade categories, a grid of
 * recommended shops and a merchant list grouped by trade. onCreateView inflates the layout and
 * calls initComponent, which wires the views and loads the cached trade list. It then either sends
 * a signed request to the zone index that refreshes the "userinfo" cache and the views, or draws
 * everything straight from the cached strings. Both signed requests share one success listener
 * that branches on a type code, and onDestroy cancels requests tagged with this fragment and stops
 * the carousel runnable.
 */
package com.ralleren.qichekz.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.custom.CustomProgressDialog;
import com.custom.MyGridView;
import com.custom.MyScrollView;
import com.custom.MyViewPage;
import com.ralleren.qichekz.R;
import com.ralleren.qichekz.activity.CitySelector;
import com.ralleren.qichekz.activity.SearchActivity;
import com.ralleren.qichekz.activity.account.setting.Agreement;
import com.ralleren.qichekz.activity.homepage.convenient.ConvenientList;
import com.ralleren.qichekz.activity.homepage.food.ShopInfo;
import com.ralleren.qichekz.activity.homepage.merlis.HPmerslistAdapter1;
import com.ralleren.qichekz.activity.homepage.merlis.LabelItem;
import com.ralleren.qichekz.activity.homepage.merlis.ListItems;
import com.ralleren.qichekz.adapter.BBHomeRecommendAdapter;
import com.ralleren.qichekz.adapter.HomeIndustryAdapter;
import com.ralleren.qichekz.adapter.HomePageVPAdapter;
import com.ralleren.qichekz.adapter.HomePagerAdapter;
import com.ralleren.qichekz.bean.BannerBean;
import com.ralleren.qichekz.bean.ConvenientItemBean;
import com.ralleren.qichekz.bean.HomeRecommendBean;
import com.ralleren.qichekz.bean.HomepageBean;
import com.ralleren.qichekz.bean.TradeBean;
import com.ralleren.qichekz.utils.CipherUtil;
import com.ralleren.qichekz.utils.ComparatorUser;
import com.ralleren.qichekz.utils.LogMsg;
import com.ralleren.qichekz.utils.NewsImageCache;
import com.ralleren.qichekz.utils.PublicMethod;
import com.ralleren.qichekz.utils.SingleRequestQueue;
import com.ralleren.qichekz.utils.StaticData;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页模块
 * 
 */

public class HomePageFragment extends Fragment implements View.OnClickListener,
		ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {

	// 接口渠道号
	private static final String CHANNEL = "YOUR_CHANNEL_ID";
	// 签名密钥
	private static final String SIG_KEY = "YOUR_SIG_KEY";

	// 行业分类的两页网格
	private GridView gv_industry, gv_industry1;
	/**
	 * Shared Volley queue; every request here is tagged with this fragment so onDestroy can cancel
	 * them together.
	 */
	private RequestQueue queue;

	private PublicMethod publicMethod;
	/** 推荐商家 */
	private MyGridView gvRecommend;
	/** 广告条 */
	private ViewPager vpAder;

	/** 广告条导航小圆点 */
	private LinearLayout llPoints, llPoints1;
	private LinearLayout ll_split;

	// 轮播广告条的网络图片集合，以及广告条实体类的Json数据集合
	private List<NetworkImageView> ivList;
	// 轮播广告条的实体类（含广告条图片，以及广告详情网页的网址），Json解析之后的商家数组
	private List<BannerBean> bannerAndweburls;

	/** 用户数据 */
	private SharedPreferences uiSp;
	/**
	 * Written only in the type-1 success path, under the keys zbanner, banner, tramerchant and
	 * trade.
	 */
	private SharedPreferences.Editor uiEdit;

	/** 行业数据 */
	private SharedPreferences tradeSp;
	/**
	 * Stores trade id to trade name pairs, which jsonMerchantslist later reads to label each
	 * merchant group.
	 */
	private SharedPreferences.Editor tradeEditor;
	/**
	 * Set true when the banner pager settles after a fling and false when a drag starts;
	 * onPageScrollStateChanged reads it to decide whether to wrap around.
	 */
	private boolean isScrolled = false;
	private int prePosition = 0;// 上一页的位置
	private int prePosition1 = 0;// 上一页的位置
	private Handler handler = new Handler(); // 主页广告条handler
	/** 滚动衣食住行 */
	private MyViewPage vpMGV;

	// 视图类
	private View view;
	// 标题布局
	private TextView tvTitle;
	private boolean isShow = true;
	private List<TradeBean> industryBeans, industryBeans1, industryBeans2;
	/**
	 * 加载小图的ImageLoader对象
	 */
	private ImageLoader imageLoader;

	/**
	 * Cleared after the first non-zero type-1 result, so analyResult runs at most once per
	 * fragment instance.
	 */
	private boolean isLogin = true;
	/**
	 * Holds the raw data field of a successful service-info (type 2) response.
	 */
	private String hasData = "";
	/**
	 * JSON array text for the carousel: the cached value at first, then the cbanner field of a
	 * fresh response.
	 */
	private String banner;
	private String recommend;

	private HomeIndustryAdapter industryAdapter, industryAdapter1;

	private AlphaAnimation mShowAction;

	private AlphaAnimation mHiddenAction;
	private boolean isUpshow;
	private CustomProgressDialog dialog;
	private Runnable viewpagerRunnable;
	private MyScrollView myScrollView;

	/**
	 * Banner height in pixels, 3/8 of the screen width stored in the "display" prefs.
	 */
	private int vpHeight;
	private int vpHeight2;
	private int width;

	// 组合列表
	private List<ListItems> mListItems;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflating with a null parent means layout params on the XML root are not applied, which
		// is why the lint warning is suppressed.
		view = inflater.inflate(R.layout.fragment_homepage, null);
		/** 初始化 */
		initComponent();

		boolean is2Login = uiSp.getBoolean("is2Login", false);
		// Runs on both branches below and shows the progress dialog before getHomeData may show it
		// again.
		getServiceInfo();

		// A full fetch happens when the global flag asks for it or after a fresh login. Otherwise
		// banner, recommended shops, trade grids and merchant list are rebuilt from the strings
		// cached in "userinfo". getServiceInfo runs in both cases.
		if (StaticData.needGetHomeIndexData || is2Login) {
			getHomeData();
		} else {
			getVpDataNew();
			getRecommendDataNew();
			String trade = uiSp.getString("trade", "");
			// The cached trade value is a comma-separated id list (brackets were stripped before
			// storing), so split gives one id per entry.
			gv_industry.setAdapter(new HomeIndustryAdapter(getActivity(),
					industryBeans1, trade.split(","), publicMethod, imageLoader));
			gv_industry1.setAdapter(new HomeIndustryAdapter(getActivity(),
					industryBeans2, trade.split(","), publicMethod, imageLoader));
			jsonMerchantslist(uiSp.getString("tramerchant", ""));
		}
		return view;
	}

	private void initComponent() {
		// Must run first: it creates the queue, dialog, publicMethod and prefs that onCreateView
		// uses right after.
		queue = SingleRequestQueue.getRequestQueue(getActivity());
		imageLoader = new ImageLoader(queue, NewsImageCache
				.getInstance(getActivity()));

		dialog = CustomProgressDialog.createDialog(getActivity());
		publicMethod = PublicMethod.getInstance(getActivity());
		view.findViewById(R.id.home_search).setOnClickListener(this);

		bannerAndweburls = new ArrayList<BannerBean>();

		vpAder = (ViewPager) view.findViewById(R.id.vp_adver);
		llPoints = (LinearLayout) view.findViewById(R.id.ll_dots);
		llPoints1 = (LinearLayout) view.findViewById(R.id.ll_dots1);
		ivList = new ArrayList<NetworkImageView>();
		// 首页广告条
		vpAder.setOnPageChangeListener(this);
		vpAder.setFocusable(true);
		vpAder.setFocusableInTouchMode(true);
		vpAder.requestFocus();

		/** 获取广告条显示的高度 */
		SharedPreferences spf = getActivity().getSharedPreferences("display",
				Context.MODE_PRIVATE);
		width = spf.getInt("width", 0);
		if (width != 0) {
			// Integer math: a width of 1080 gives 1080/8 = 135, times 3 = 405 px. A width of 0
			// means none was stored, so the XML height stays.
			vpHeight = width / 8 * 3;
			vpHeight2 = vpHeight;
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vpAder
					.getLayoutParams();
			params.height = vpHeight;
			vpAder.setLayoutParams(params);
		}

		File file = new File(StaticData.filePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		tradeSp = getActivity().getSharedPreferences("trade",
				Context.MODE_PRIVATE);
		tradeEditor = tradeSp.edit();

		uiSp = getActivity().getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		uiEdit = uiSp.edit();

		banner = uiSp.getString("banner", "");
		recommend = uiSp.getString("merchant", "");

		myScrollView = (MyScrollView) view.findViewById(R.id.myScrollview);

		tvTitle = (TextView) view.findViewById(R.id.tv_zonename);
		tvTitle.setText(publicMethod.getVillageName());
		tvTitle.setOnClickListener(this);

		ll_split = (LinearLayout) view.findViewById(R.id.ll_spilt);
		gvRecommend = (MyGridView) view.findViewById(R.id.gv_recommend);

		// Needs tradeSp, which is created just above.
		assigmentIndus();

		mShowAction = new AlphaAnimation(0.0f, 1.0f);
		mShowAction.setDuration(500);
		mHiddenAction = new AlphaAnimation(1.0f, 0.0f);
		mHiddenAction.setDuration(500);

		vpMGV = (MyViewPage) view.findViewById(R.id.vp_mygridview);
		vpMGV.setFocusable(true);
		vpMGV.setFocusableInTouchMode(true);
		vpMGV.requestFocus();

		gv_industry = new GridView(getActivity());
		gv_industry.setNumColumns(4);
		// The ids 101 and 102 match the case labels in onItemClick and tell the two grid pages
		// apart.
		gv_industry.setId(101);
		gv_industry.setBackgroundColor(Color.WHITE);
		gv_industry.setOnItemClickListener(this);

		gv_industry1 = new GridView(getActivity());
		gv_industry1.setNumColumns(4);
		gv_industry1.setId(102);
		gv_industry1.setBackgroundColor(Color.WHITE);
		gv_industry1.setOnItemClickListener(this);

		List<GridView> list = new ArrayList<GridView>();
		list.add(gv_industry);
		list.add(gv_industry1);
		HomePageVPAdapter vpAdapter = new HomePageVPAdapter(list);

		// One dot per grid page; addPoints gives the first dot focus.
		addPoints(list.size(), llPoints1);// 添加小圆点

		vpMGV.setAdapter(vpAdapter);
		vpMGV.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// 更新导航小圆点
				llPoints1.getChildAt(prePosition1).setBackgroundResource(
						R.drawable.dot_normal);
				// 选择的小圆点可用
				llPoints1.getChildAt(position).setBackgroundResource(
						R.drawable.dot_focus);
				// Remembered so the next selection can reset this dot.
				prePosition1 = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	/**
	 * 分配行业
	 */
	private void assigmentIndus() {
		// 判断有没有行业
		String tradeString = tradeSp.getString("trade", "");
		industryBeans1 = new ArrayList<TradeBean>();
		industryBeans2 = new ArrayList<TradeBean>();
		// An empty string means no trade list is cached; both page lists then stay empty.
		if (!"".equals(tradeString)) {
			industryBeans = JSONArray.parseArray(tradeString, TradeBean.class);
			int length = industryBeans.size();
			for (int i = 0; i < length; i++) {
				// The first 8 trades go to page one, which is two rows of four columns, and the
				// rest go to page two. For example, 11 trades split 8 and 3.
				if (i < 8) {
					industryBeans1.add(industryBeans.get(i));
				} else {
					industryBeans2.add(industryBeans.get(i));
				}
			}
			for (int i = 0; i < industryBeans1.size(); i++) {
				LogMsg.i("---------" + industryBeans1.get(i).getId() + ","
						+ industryBeans1.get(i).getName());
				// jsonMerchantslist looks up group labels by trade id in these entries.
				tradeEditor.putString(industryBeans1.get(i).getId(),
						industryBeans1.get(i).getName());
			}
			for (int i = 0; i < industryBeans2.size(); i++) {
				LogMsg.i("---------" + industryBeans2.get(i).getId() + ","
						+ industryBeans2.get(i).getName());
				tradeEditor.putString(industryBeans2.get(i).getId(),
						industryBeans2.get(i).getName());
			}

			tradeEditor.commit();
		}
	}

	/**
	 * 从网络拉取首页数据
	 */
	private void getHomeData() {
		// 拼接URL
		List<String> sigList = new ArrayList<String>();
		// Timestamp in whole seconds.
		String timestamp = "" + System.currentTimeMillis() / 1000;
		sigList.add("channel=" + CHANNEL);
		sigList.add("app_ver=" + StaticData.appVer);
		sigList.add("zid=" + publicMethod.getZid());
		sigList.add("timestamp=" + timestamp);
		LogMsg.i("sig = " + publicMethod.packageStringToUrl(sigList));
		// The sig is the lowercased result of CipherUtil over the sigList pairs, joined in list
		// order with the key appended and then trimmed. The order here is channel, app_ver, zid,
		// timestamp, which differs from the order in getServiceInfo.
		String sig = CipherUtil
				.generatePassword((publicMethod.packageStringToUrl(sigList)
						+ SIG_KEY).trim());
		String url = publicMethod.getEntry()
				+ "/zone/index?channel=" + CHANNEL
				+ "&zid=" + publicMethod.getZid() + "&app_ver="
				+ StaticData.appVer + "&sig="
				+ sig.toLowerCase() + "&timestamp="
				+ timestamp;
		LogMsg.i("首页url = " + url);
		// With no network, only a toast appears and nothing is drawn from the cache on this path.
		if (publicMethod.checkNetwork()) {
			dialog.show();
			StringRequest request = new StringRequest(url,
					createMyReqSuccessListener(1), createMyReqErrorListener());
			// 20 s timeout, one retry, backoff multiplier 1.0.
			request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
			request.setTag(this);
			queue.add(request);
		} else {
			Toast.makeText(getActivity(), "网络未连接，请检查网络", Toast.LENGTH_SHORT)
					.show();
		}
	}

	private Response.ErrorListener createMyReqErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Shared by both requests, so either failure hides the one shared dialog.
				publicMethod.toastError(error);
				dialog.hide();
			}
		};
	}

	/**
	 * type 1 is the zone index response, which renders the page; type 2 is the service-info
	 * response, which only keeps its data string.
	 */
	private Response.Listener<String> createMyReqSuccessListener(final int type) {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogMsg.i("首页response = " + response);
				try {
					JSONObject object = new JSONObject(response);
					JSONObject infoObject = object.getJSONObject("info");
					String result = infoObject.getString("result");
					// A result of "0" is treated as success; anything else goes to analyResult for
					// type 1 only.
					if ("0".equals(result)) {
						if (1 == type) {
							if (object.has("data")) {
								HomepageBean hBean = com.alibaba.fastjson.JSONObject
										.parseObject(object.getString("data"),
												HomepageBean.class);
								banner = hBean.getCbanner();
								String zbanner = hBean.getZbanner();
								recommend = hBean.getMerchant();
								// Stripping brackets turns "[3,5,7]" into "3,5,7", ready for
								// split(",").
								String trade = hBean.getTrade().replace("[", "")
										.replace("]", "");
								uiEdit.putString("zbanner", zbanner);
								uiEdit.putString("banner", banner);
								uiEdit.putString("tramerchant",
										hBean.getTrade_merchant());
								uiEdit.putString("trade", trade);
								uiEdit.commit();
								// These read the banner and recommend fields assigned just above.
								getVpDataNew();
								getRecommendDataNew();
								// The adapters take their TradeBean lists from the prefs loaded at
								// init; the fresh trade string supplies only the id array.
								industryAdapter = new HomeIndustryAdapter(
										getActivity(), industryBeans1,
										trade.split(","), publicMethod,
										imageLoader);
								industryAdapter1 = new HomeIndustryAdapter(
										getActivity(), industryBeans2,
										trade.split(","), publicMethod,
										imageLoader);
								gv_industry.setAdapter(industryAdapter);
								gv_industry1.setAdapter(industryAdapter1);
								jsonMerchantslist(hBean.getTrade_merchant());
							}
						} else {
							if (object.has("data")) {
								hasData = object.getString("data");
							}
						}
					} else {
						// Both operands are booleans, so & gives a plain logical AND; type-2
						// errors are silently dropped.
						if (isLogin & type != 2) {
							isLogin = false;
							publicMethod.analyResult(result,
									infoObject.getString("msg"),
									getActivity());
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					publicMethod.toastError(new VolleyError(e));
				}
				// Runs after any response, including a JSON failure, so whichever request finishes
				// first hides the dialog.
				dialog.hide();
			}
		};
	}

	/**
	 * 添加"小圆点"
	 * 
	 * @param imgCount
	 */
	private void addPoints(int imgCount, LinearLayout ll) {

		// Each dot is 15×15 px with a 20 px left margin and an id equal to its index. Child 0 is
		// set to focus on each pass, so the first dot ends up focused.
		for (int i = 0; i < imgCount; i++) {
			View point = new View(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					15, 15);
			params.leftMargin = 20;
			point.setLayoutParams(params);
			point.setBackgroundResource(R.drawable.dot_normal);
			point.setId(i);
			point.setEnabled(false);
			ll.addView(point);
			ll.getChildAt(0).setBackgroundResource(R.drawable.dot_focus);
		}
	}

	/** 每2.5秒滚动一次 */
	private void autoScroll() {

		// Reposts itself every 2500 ms and wraps from the last page to 0. With 3 pages the order
		// is 0, 1, 2, 0.
		viewpagerRunnable = new Runnable() {
			@Override
			public void run() {
				int nowIndex = vpAder.getCurrentItem();
				int count = vpAder.getAdapter().getCount();

				if (nowIndex + 1 >= count) {
					vpAder.setCurrentItem(0);
				} else {
					vpAder.setCurrentItem(nowIndex + 1);
				}
				handler.postDelayed(viewpagerRunnable, 2500L);
			}
		};
		handler.postDelayed(viewpagerRunnable, 2500L);
	}

	@Override
	public void onPageScrollStateChanged(int status) {
		// 停止时若没有惯性滑动，则在首尾页之间循环切换
		switch (status) {
		case ViewPager.SCROLL_STATE_DRAGGING:
			isScrolled = false;
			break;
		case ViewPager.SCROLL_STATE_IDLE:
			// Idle without a settle phase means the drag ended with no movement past an edge. At
			// the last page this jumps to 0; at page 0 it jumps to the last page.
			if (vpAder.getCurrentItem() == vpAder.getAdapter().getCount() - 1
					&& !isScrolled) {
				vpAder.setCurrentItem(0);
			} else if (vpAder.getCurrentItem() == 0 && !isScrolled) {
				vpAder.setCurrentItem(vpAder.getAdapter().getCount() - 1);
			}
			break;

		case ViewPager.SCROLL_STATE_SETTLING:
			isScrolled = true;
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// 更新导航小圆点
		llPoints.getChildAt(prePosition).setBackgroundResource(
				R.drawable.dot_normal);
		// 选择的小圆点可用
		llPoints.getChildAt(position).setBackgroundResource(R.drawable.dot_focus);
		prePosition = position;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_zonename:
			Intent intentLocation = new Intent(getActivity(),
					CitySelector.class);
			startActivity(intentLocation);
			// The host activity is closed once the city selector opens.
			getActivity().finish();
			break;
		case R.id.home_search:// 搜索
			Intent intent = new Intent(getActivity(), SearchActivity.class);
			// Falls back to "1" when no zid is stored.
			intent.putExtra("zid", uiSp.getString("zid", "1"));
			startActivity(intent);
			break;
		}
	}

	/**
	 * 获取服务信息
	 */
	private void getServiceInfo() {
		List<String> sigList = new ArrayList<String>();
		List<String> urlList = new ArrayList<String>();
		String zid = publicMethod.getZid();
		String timeStamp = "" + System.currentTimeMillis() / 1000;
		sigList.add("channel=" + CHANNEL);
		sigList.add("app_ver=" + StaticData.appVer);
		sigList.add("timestamp=" + timeStamp);
		sigList.add("zid=" + zid);
		LogMsg.i("sig = " + publicMethod.packageStringToUrl(sigList));
		String sig = CipherUtil
				.generatePassword((publicMethod.packageStringToUrl(sigList)
						+ SIG_KEY).trim());
		// Each entry starts with "&" because it is appended after the channel parameter.
		urlList.add("&app_ver=" + StaticData.appVer);
		urlList.add("&timestamp=" + timeStamp);
		urlList.add("&sig=" + sig.toLowerCase());
		urlList.add("&zid=" + zid);

		String serviceUrl = publicMethod.getEntry()
				+ "/merchant/distribmerchant?channel=" + CHANNEL;
		serviceUrl = (serviceUrl + publicMethod.packageStringToUrl(urlList)).trim();

		dialog.show();
		LogMsg.i("获取服务Url = " + serviceUrl);
		StringRequest request = new StringRequest(serviceUrl,
				createMyReqSuccessListener(2), createMyReqErrorListener());
		request.setTag(this);
		queue.add(request);
	}

	/**
	 * 生成轮播广告条
	 */
	private void getVpDataNew() {
		// Returns with no carousel and no auto-scroll when no banner text is present.
		if ("".equals(banner) || banner == null) {
			return;
		}
		// BB返回来的广告条信息，只包含图片信息和网址，实体解析类为 bannerAndweburls
		bannerAndweburls = JSONArray.parseArray(banner, BannerBean.class);
		int length = bannerAndweburls.size();
		for (int i = 0; i < length; i++) {
			// A final copy of the index lets the click listener find its banner.
			final int j = i;
			String url = publicMethod.getImageUrl(
					publicMethod.getFileUrl(), "", bannerAndweburls.get(i)
							.getBanner(), "1");
			NetworkImageView iv = new NetworkImageView(getActivity());
			iv.setBackgroundResource(R.drawable.icon_default_bg3);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageUrl(url, imageLoader);

			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), Agreement.class);
					intent.putExtra("webUrl",
							"http://" + bannerAndweburls.get(j).getUrl());
					intent.putExtra("type", "1");
					startActivity(intent);
				}
			});
			ivList.add(iv);
		}

		// One dot per banner image collected in ivList.
		addPoints(ivList.size(), llPoints);// 添加小圆点

		HomePagerAdapter adapter = new HomePagerAdapter(ivList);
		vpAder.setAdapter(adapter);

		autoScroll();
	}

	/**
	 * 显示推荐商家，无数据时隐藏该区域
	 */
	private void getRecommendDataNew() {
		// False for "", null or "[]". The equals calls on literals cannot throw on null.
		boolean hasRecommend = (!"".equals(recommend))
				& (recommend != null) & (!"[]".equals(recommend));
		if (hasRecommend) {
			final List<HomeRecommendBean> recommendList = JSONArray
					.parseArray(recommend, HomeRecommendBean.class);
			BBHomeRecommendAdapter adapter = new BBHomeRecommendAdapter(
					getActivity(), recommendList, imageLoader,
					publicMethod.getFileUrl(), publicMethod);
			gvRecommend.setAdapter(adapter);
			gvRecommend
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							HomeRecommendBean bean = recommendList
									.get(position);
							Intent intent = new Intent(getActivity(),
									ShopInfo.class);
							intent.putExtra("mid", bean.getMid());
							intent.putExtra("name", bean.getName());
							intent.putExtra("cTime", bean.getClose_time());
							intent.putExtra("oTime", bean.getOpen_time());
							intent.putExtra("tradeId", bean.getTrade_id());
							startActivity(intent);
						}
					});
		} else {
			// Hides the recommend section when there is nothing to show.
			ll_split.setVisibility(View.GONE);
		}

	}

	/**
	 * 解析各行业下的商家列表
	 */
	public void jsonMerchantslist(String str) {
		// Builds a flat list: one LabelItem header per trade, followed by that trade's merchants.
		mListItems = new ArrayList<ListItems>();
		List<Integer> list = new ArrayList<Integer>();
		try {
			JSONObject jsonObject = new JSONObject(str);
			Iterator<String> it = jsonObject.keys();
			while (it.hasNext()) {
				String key = it.next();
				// Keys are parsed as integers so the sort is numeric: "10" and "9" come out 9,
				// then 10.
				list.add(Integer.parseInt(key));
			}
			Collections.sort(list);
			for (int g = 0; g < list.size(); g++) {
				String tradeId = list.get(g).toString();
				LabelItem labelItem = new LabelItem();
				// 设置标签
				labelItem.setmLabel(tradeSp.getString(tradeId, ""));
				labelItem.settId(tradeId);
				mListItems.add(labelItem);

				List<ConvenientItemBean> mList = JSONArray.parseArray(
						jsonObject.getString(tradeId), ConvenientItemBean.class);
				if (mList.size() > 0) {
					// Only the first bean receives publicMethod, and this happens before sorting
					// with ComparatorUser.
					mList.get(0).setPublicMethod(publicMethod);
				}
				Collections.sort(mList, new ComparatorUser());
				mListItems.addAll(mList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MyGridView mlvMerchant = (MyGridView) view.findViewById(R.id.mlv_merchant);
		mlvMerchant.setOnItemClickListener(this);
		mlvMerchant.setAdapter(new HPmerslistAdapter1(mListItems, getActivity(), imageLoader,
				publicMethod));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Dispatches on the grid ids 101 and 102 set in initComponent, and on the merchant list
		// id.
		switch (parent.getId()) {
		case 101:
			Intent intent = new Intent(getActivity(), ConvenientList.class);
			intent.putExtra("trade_id", industryBeans1.get(position).getId());
			intent.putExtra("title", industryBeans1.get(position).getName());
			startActivity(intent);
			break;
		case 102:
			Intent intent1 = new Intent(getActivity(), ConvenientList.class);
			intent1.putExtra("trade_id", industryBeans2.get(position).getId());
			intent1.putExtra("title", industryBeans2.get(position).getName());
			startActivity(intent1);
			break;
		case R.id.mlv_merchant:
			// View type 0 marks a label header, which opens the whole trade list; other rows open
			// one shop.
			if (mListItems.get(position).getItemViewType() == 0) {
				LabelItem labelItem = (LabelItem) mListItems.get(position);
				Intent laIntent = new Intent(getActivity(),
						ConvenientList.class);
				laIntent.putExtra("title", labelItem.getmLabel());
				laIntent.putExtra("trade_id", labelItem.gettId());
				startActivity(laIntent);
			} else {
				ConvenientItemBean cBean = (ConvenientItemBean) mListItems
						.get(position);
				Intent cIntent = new Intent(getActivity(), ShopInfo.class);
				cIntent.putExtra("name", cBean.getName());
				cIntent.putExtra("mid", cBean.getMid());
				cIntent.putExtra("isVegetables", false);
				cIntent.putExtra("oTime", cBean.getOpen_time());
				cIntent.putExtra("cTime", cBean.getClose_time());
				cIntent.putExtra("tradeId", cBean.getTrade_id());
				startActivity(cIntent);
			}
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels pending requests so their listeners do not run after the fragment is gone.
		queue.cancelAll(this);
		dialog.cancel();
		// Stops the carousel runnable from reposting itself.
		handler.removeCallbacks(viewpagerRunnable);
		ivList.clear();
		vpAder.removeAllViews();
		vpAder = null;
		if (mListItems != null) {
			mListItems.clear();
		}
		if (bannerAndweburls != null) {
			bannerAndweburls.clear();
		}
		mShowAction.cancel();
		mHiddenAction.cancel();
	}
}
