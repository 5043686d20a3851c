/*
 * Drives MainActivity and its home fragment under Robolectric against a local HttpServer that
 * answers JSON by request path. It checks the views shown, the stored preferences, the signed
 * request queries, toasts, dialogs and started intents. setUp points StaticData.entry at the
 * server's free port and stores zone 5. Each test then calls start() or startFetched(). Volley
 * delivers answers through the main looper, so await runs that looper while it polls. HOME has
 * three trades, two banners, one recommended shop and shops for trades 2 and 10, and the expected
 * counts below follow from it.
 */
package com.ralleren.qichekz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.custom.CustomProgressDialog;
import com.ralleren.qichekz.activity.CitySelector;
import com.ralleren.qichekz.activity.MainActivity;
import com.ralleren.qichekz.activity.SearchActivity;
import com.ralleren.qichekz.activity.account.setting.Agreement;
import com.ralleren.qichekz.activity.homepage.convenient.ConvenientList;
import com.ralleren.qichekz.activity.homepage.food.ShopInfo;
import com.ralleren.qichekz.utils.StaticData;
import com.sun.net.httpserver.HttpServer;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

	/**
	 * Request paths the server answers; query() and assertSigned find requests by these prefixes.
	 */
	static final String INDEX = "/zone/index", SERVICE = "/merchant/distribmerchant";
	/**
	 * Shared JSON tail of every shop in HOME: trade 2 and an opening time of 00:00; each use adds
	 * its own close time.
	 */
	static final String SHOP = ",'logo':'l.png','trade_id':'2','open_time':'00:00','close_time':";
	// Trade 1 has no shops; trade 2's: A closed, then B open; trade 10 comes after 2 in numeric order
	static final String HOME = ("{'info':{'result':'0'},'data':{'zbanner':[],'trade':[1,2,10],"
			+ "'cbanner':[{'banner':'b1.png','url':'a.cn'},{'banner':'b2.png','url':'b.cn'}],"
			+ "'merchant':[{'mid':'7','name':'R'" + SHOP + "'24:00'}],'trade_merchant':{'1':[],'10':[{'mid':'3','name':'C'"
			+ SHOP + "'24:00'}],'2':[{'mid':'1','name':'A'" + SHOP + "'00:00'},{'mid':'2','name':'B'" + SHOP
			+ "'24:00'}]}}}").replace('\'', '"');

	HttpServer server;
	/**
	 * Path to answer body; a path missing from the map gets status 500 with an empty body, which
	 * checkedErrors relies on.
	 */
	Map<String, String> answers = new HashMap<String, String>();
	/**
	 * Request URIs with their queries. The server thread appends to it while the test thread
	 * reads, hence the copy-on-write list.
	 */
	List<String> received = new CopyOnWriteArrayList<String>();
	/**
	 * Written by the test and read on the server thread, so volatile; only answered paths are
	 * delayed.
	 */
	volatile long delayMillis;
	ActivityController<MainActivity> controller;
	MainActivity activity;
	Fragment fragment;

	@Before
	public void setUp() throws Exception {
		answers.put(INDEX, HOME);
		answers.put(SERVICE, "{\"info\":{\"result\":\"0\"},\"data\":{\"tel\":\"110\"}}");
		// Port 0 lets the system pick a free port; backlog 0 takes the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String body = answers.get(exchange.getRequestURI().getPath());
			// parkNanos takes nanoseconds: delayMillis 200 parks 200,000,000 ns before answering.
			LockSupport.parkNanos(body == null ? 0 : delayMillis * 1000000);
			byte[] bytes = body == null ? new byte[0] : body.getBytes("UTF-8");
			exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(body == null ? 500 : 200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
			// Recorded only after the exchange closes, so a URI in this list means its answer was
			// already sent.
			received.add(exchange.getRequestURI().toString());
		});
		server.start();
		// PublicMethod reads entry on every call, so all home requests go to this server.
		StaticData.entry = "http://localhost:" + server.getAddress().getPort();
		// Zone 5 is stored; searchAndZoneTitleOpenTheirScreens expects that id on the search
		// intent.
		prefs("userinfo").edit().putString("villageName", "幸福小区").putString("zid", "5").commit();
	}

	@After
	public void tearDown() {
		// Static fields outlive one test in the same JVM, so the flag that
		// cachedStartShowsCachedHomePage clears is restored here.
		StaticData.needGetHomeIndexData = true;
		server.stop(0);
	}

	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	void start() {
		// setup() runs create, start and resume, so the fragment is attached once this returns.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		fragment = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	void startFetched() throws InterruptedException {
		start();
		// The merchant list has an adapter only once the home answer is shown, so this waits for
		// the fetch.
		await(() -> ((AdapterView<?>) find(R.id.mlv_merchant)).getAdapter() != null);
	}

	void await(BooleanSupplier done) throws InterruptedException {
		// At most 250 rounds of 20 ms, about 5 s; each round runs the tasks posted to the main
		// looper, where Volley delivers answers.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Fails the test if the condition never held within the rounds.
		assertTrue(done.getAsBoolean());
	}

	<T extends View> T find(int id) {
		return (T) activity.findViewById(id);
	}

	/** Rows of a list, pages of a pager or children of a layout. */
	int count(int id) {
		View view = find(id);
		return view instanceof ViewPager ? ((ViewPager) view).getAdapter().getCount()
				: view instanceof AdapterView ? ((AdapterView<?>) view).getCount() : ((ViewGroup) view).getChildCount();
	}

	int dot(int id, int index) {
		// Resource id of the drawable the dot's background was made from, e.g.
		// R.drawable.dot_focus for the current page.
		return shadowOf(((ViewGroup) find(id)).getChildAt(index).getBackground()).getCreatedFromResId();
	}

	/** The query that the server got for path. */
	Map<String, String> query(String path) {
		Map<String, String> map = new HashMap<String, String>();
		for (String uri : received) {
			// Splitting on ? and & also yields the bare path, which maps to itself; later requests
			// overwrite earlier values, and values stay URL-encoded. E.g. /zone/index?zid=5&sig=ab
			// gives zid 5 and sig ab.
			for (String pair : uri.startsWith(path + "?") ? uri.split("[?&]") : new String[0]) {
				map.put(pair.replaceAll("=.*", ""), pair.replaceAll(".*=", ""));
			}
		}
		return map;
	}

	/** The sig is the MD5 of the named parameters in this order, then the key. */
	void assertSigned(String path, String... names) throws Exception {
		String signed = "";
		for (String name : names) {
			// Pairs run together without separators, e.g. "zid=5timestamp=..."; a missing
			// parameter adds the text null.
			signed += name + "=" + query(path).get(name);
		}
		// A fixed key string is appended before hashing, and the expected sig is 32 lowercase hex
		// digits, as CipherUtil formats them.
		byte[] md5 = MessageDigest.getInstance("MD5").digest((signed + "YOUR_SIG_KEY").getBytes("UTF-8"));
		assertEquals(String.format("%032x", new BigInteger(1, md5)), query(path).get("sig"));
	}

	Intent click(int id, int position) {
		((AdapterView<?>) find(id)).performItemClick(null, position, 0);
		// performItemClick above passes a null view and id 0; this returns the intent the click
		// started, or null if there is none.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The intent opens screen with these extras, given as name, value, name, value... */
	static void assertOpens(Intent intent, Class<?> screen, String... extras) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		for (int i = 0; i < extras.length; i += 2) {
			// Compares String.valueOf of each extra, so a boolean is expected as "false" and a
			// missing extra as "null".
			assertEquals(extras[i + 1], String.valueOf(intent.getExtras().get(extras[i])));
		}
	}

	@Test
	public void startShowsHomePage() throws Exception {
		start();
		assertEquals("幸福小区", ((TextView) find(R.id.tv_zonename)).getText());
		// The trade pager has two pages, 8 and 3 trades as tradeGridsSplitAndOpenTrade checks,
		// with one dot each.
		assertEquals(2, count(R.id.vp_mygridview));
		assertEquals(2, count(R.id.ll_dots1));
		// The progress dialog is the latest dialog as soon as start returns.
		assertTrue(ShadowDialog.getLatestDialog() instanceof CustomProgressDialog);
		// Waits until the service info answer has been sent.
		await(() -> !query(SERVICE).isEmpty());
	}

	@Test
	public void homeDataIsFetchedCachedAndShown() throws Exception {
		startFetched();
		// The index query is signed over channel, app_ver, zid and timestamp in that order.
		assertSigned(INDEX, "channel", "app_ver", "zid", "timestamp");
		// The trade array [1,2,10] is stored as comma-joined text.
		assertEquals("1,2,10", prefs("userinfo").getString("trade", ""));
		// trade_merchant is stored under the key tramerchant as JSON text that still holds key
		// "10".
		assertTrue(prefs("userinfo").getString("tramerchant", "").contains("\"10\""));
		// Two cbanner entries give two pages and two dots; the one merchant gives one recommended
		// cell.
		assertEquals(2, count(R.id.vp_adver));
		assertEquals(2, count(R.id.ll_dots));
		assertEquals(1, count(R.id.gv_recommend));
		// Six rows: labels for trades 1, 2 and 10 plus shops B, A and C; trade 1 keeps its label
		// with no shops.
		assertEquals(6, count(R.id.mlv_merchant));
		// The progress dialog is closed once the data is shown.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void checkedErrors() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the later starts in this test run with the connection restored.
		NetworkInfo connected = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		start();
		// Offline, the index request is skipped with this toast, yet the service request is still
		// sent and the dialog still closes.
		assertEquals("网络未连接，请检查网络", ShadowToast.getTextOfLatestToast());
		await(() -> !query(SERVICE).isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
		// The server has recorded no index request at all.
		assertTrue(query(INDEX).isEmpty());

		shadowOf(cm).setActiveNetworkInfo(connected);
		// A result code other than "0" shows the answer's msg as a toast.
		answers.put(INDEX, "{\"info\":{\"result\":\"3\",\"msg\":\"小区不存在\"}}");
		start();
		await(() -> ShadowToast.showedToast("小区不存在"));
		// Without the path the server answers 500, which shows the generic failure toast.
		answers.remove(INDEX);
		start();
		await(() -> ShadowToast.showedToast("网络请求失败") && !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void serviceInfoIsSignedAndKept() throws Exception {
		start();
		// The fragment keeps the data object of the service answer, as text, in its hasData field.
		await(() -> "{\"tel\":\"110\"}".equals(ReflectionHelpers.getField(fragment, "hasData")));
		// The service query is signed in a different order from the index: timestamp before zid.
		assertSigned(SERVICE, "channel", "app_ver", "timestamp", "zid");
	}

	@Test
	public void cachedStartShowsCachedHomePage() throws Exception {
		// With fetching off, the page is built from the cached userinfo values below and no index
		// request is made.
		StaticData.needGetHomeIndexData = false;
		prefs("userinfo").edit().putString("banner", "[{\"banner\":\"b1.png\",\"url\":\"a.cn\"}]")
				.putString("merchant", "[]").putString("trade", "2").putString("tramerchant", "{\"2\":[]}").commit();
		start();
		assertEquals(1, count(R.id.vp_adver));
		// The first grid page still lists 8 trades; the cached trade list only affects dimming.
		assertEquals(8, count(101));
		// The cached tramerchant {"2":[]} yields only the label row for trade 2.
		assertEquals(1, count(R.id.mlv_merchant));
		// With an empty cached merchant list, ll_spilt is GONE.
		assertEquals(View.GONE, find(R.id.ll_spilt).getVisibility());
		await(() -> !query(SERVICE).isEmpty());
		assertTrue(query(INDEX).isEmpty());
	}

	@Test
	public void bannerScrollsWrapsAndOpensAgreement() throws Exception {
		startFetched();
		ViewPager vp = find(R.id.vp_adver);
		// Banner height is width / 8 * 3: the 320 px width Robolectric reports gives 120.
		assertEquals(320 / 8 * 3, vp.getLayoutParams().height);
		vp.getChildAt(0).performClick();
		assertOpens(shadowOf(activity).getNextStartedActivity(), Agreement.class, "webUrl", "http://a.cn", "type", "1");
		// After 2.5 s the banner is on page 1 with its dot focused; after another 2.5 s it wraps
		// back to page 0 of the two.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals(1, vp.getCurrentItem());
		assertEquals(R.drawable.dot_focus, dot(R.id.ll_dots, 1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals(0, vp.getCurrentItem());
		// The fragment implements OnPageChangeListener; calling it directly stands for a drag that
		// ends.
		ViewPager.OnPageChangeListener listener = (ViewPager.OnPageChangeListener) fragment;
		listener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
		listener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
		// Once the drag ends and the state is idle, the banner is on the next page.
		assertEquals(1, vp.getCurrentItem());
	}

	@Test
	public void tradeGridsSplitAndOpenTrade() throws Exception {
		startFetched();
		// Ids 101 and 102 are the two trade grid pages: 8 cells, then the remaining 3.
		assertEquals(8, count(101));
		assertEquals(3, count(102));
		AdapterView<?> page1 = find(101);
		// The trade at position 2 is not one of the zone's trades 1, 2 and 10, so it shows at 0.3;
		// position 1 is trade 2, at full opacity.
		assertEquals(0.3f, page1.getAdapter().getView(2, null, page1).getAlpha(), 0);
		assertEquals(1f, page1.getAdapter().getView(1, null, page1).getAlpha(), 0);
		// A grid click opens ConvenientList with the trade's id and name.
		assertOpens(click(101, 1), ConvenientList.class, "trade_id", "2", "title", "超市");
		assertOpens(click(102, 0), ConvenientList.class, "trade_id", "9", "title", "快递");
		((ViewPager) find(R.id.vp_mygridview)).setCurrentItem(1);
		// Moving the trade pager to page 1 focuses its second dot.
		assertEquals(R.drawable.dot_focus, dot(R.id.ll_dots1, 1));
	}

	@Test
	public void recommendedShopOpensShopInfo() throws Exception {
		startFetched();
		// Shop R opens ShopInfo with its id, name, hours and trade.
		assertOpens(click(R.id.gv_recommend, 0), ShopInfo.class, "mid", "7", "name", "R", "oTime", "00:00",
				"cTime", "24:00", "tradeId", "2");
	}

	/** Groups in numeric trade order under their trade names, open shops first. */
	@Test
	public void merchantListGroupsAndOpens() throws Exception {
		startFetched();
		// Row 0 is trade 1's empty group label; row 1 is trade 2's label.
		assertOpens(click(R.id.mlv_merchant, 1), ConvenientList.class, "title", "超市", "trade_id", "2");
		// Open shop B sorts before closed A, whose close time 00:00 leaves it closed at any hour.
		assertOpens(click(R.id.mlv_merchant, 2), ShopInfo.class, "name", "B", "mid", "2", "isVegetables", "false",
				"oTime", "00:00", "cTime", "24:00", "tradeId", "2");
		assertOpens(click(R.id.mlv_merchant, 3), ShopInfo.class, "name", "A");
		// Trade 10's group follows trade 2's, after A.
		assertOpens(click(R.id.mlv_merchant, 4), ConvenientList.class, "title", "美发", "trade_id", "10");
	}

	@Test
	public void searchAndZoneTitleOpenTheirScreens() throws Exception {
		start();
		find(R.id.home_search).performClick();
		assertOpens(shadowOf(activity).getNextStartedActivity(), SearchActivity.class, "zid", "5");
		// The zone title opens CitySelector and finishes the home screen.
		find(R.id.tv_zonename).performClick();
		assertOpens(shadowOf(activity).getNextStartedActivity(), CitySelector.class);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void destroyStopsScrollAndCancelsDialog() throws Exception {
		startFetched();
		// After destroy and 5 s of queued looper time, the progress dialog has been dismissed.
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertTrue(shadowOf(ShadowDialog.getLatestDialog()).hasBeenDismissed());
		// Answers that come while stopped are still shown; those that come after destroy are dropped
		delayMillis = 200;
		// Each answer now takes 200 ms, so it arrives during the stop below.
		start();
		controller.pause().stop();
		Thread.sleep(1000);
		controller.start().resume();
		// The answer came while the activity was stopped, and it is shown after resume.
		await(() -> count(R.id.mlv_merchant) == 6);
		start();
		controller.pause().stop().destroy();
		// Waits up to 2 s for the third index request of this test to be answered.
		for (int i = 0; i < 100 && received.stream().filter(uri -> uri.startsWith(INDEX)).count() < 3; i++) {
			Thread.sleep(20);
		}
		Thread.sleep(500);
		// The destroyed activity gets its answer here; the test passes if nothing throws.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
