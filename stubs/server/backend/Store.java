package backend;

// Stand-in for the app's server (backend replacement): the content read from /backend-data.json plus the state
// that changes while it runs (addresses, orders, stock, comments, feedback, votes, logs, uploads). Each instance starts fresh.

import com.google.gson.Gson;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Store {
	static final class App { String versionName, describe, url; }
	static final class About { String version, url, tel, copyright; }
	static final class Contact { String image; List<Info> info = new ArrayList<Info>(); }
	static final class Info { String title, location, tel, web, mail, lon, lat; }
	static final class Shipping { String freight, freightFree, tel; }
	static final class Cat { int id, parent; String name, image, desc; List<Integer> channels = new ArrayList<Integer>(); }
	static final class News { long id; int category, type; boolean top; String title, info, url, image, video; List<Long> topic = new ArrayList<Long>(); }
	static final class Goods {
		long id; int category, limit; boolean offShelf; String name, price, original, state, info, tel, purchaseUrl;
		List<String> images = new ArrayList<String>(); List<String[]> custom = new ArrayList<String[]>(), options = new ArrayList<String[]>();
		Map<String, Integer> stock = new LinkedHashMap<String, Integer>();
	}
	static final class Shop {
		long id; int hot; String name, location, lon, lat, image, service, circle, tel, desc, url;
		List<String[]> products = new ArrayList<String[]>(); List<Long> goods = new ArrayList<Long>();
	}
	static final class Album { long id; int channel; String theme, intro, image; List<Img> images = new ArrayList<Img>(); }
	static final class Img { long id; String title, intro, url; }
	static final class Vote { long id; int channel; boolean closed; String title, describe, date, url, image; List<Opt> options = new ArrayList<Opt>(); }
	static final class Opt { long id; String name; int num; }
	static final class Keywords { String banner; List<String> keywords = new ArrayList<String>(); }
	static final class Page { int channel, category; List<Block> blocks = new ArrayList<Block>(); }
	static final class Block { int id, next, newsType, ref, template, width, height; String name, text, image; }
	static final class User { String user; List<Message> messages = new ArrayList<Message>(); List<Address> addresses = new ArrayList<Address>(); }
	static final class Message { long id; String content, datetime, image; }
	static final class Address { long id; String addressee, address, postCode, phoneNum; }
	static final class Comment { int type; long target; String user, content, date; }
	static final class Cert { String appPackage, appCode, appName, appOwner, appTime, appValid; }
	static final class Upload { String date, query, name; byte[] data; }
	static final class Line { long goods; String purchases = ""; int count; String name, image; double price; }
	static final class Order {
		String id, user; int status, payWay = 1; long address; boolean deleted;
		List<Line> lines = new ArrayList<Line>(); Address snap; double goodsTotal, freight, total;
	}

	// the data file, as gson reads it
	App app; About about; Map<String, String> official = new HashMap<String, String>(); Contact contact; Shipping shipping;
	List<Cat> newsCategories, goodsCategories; Map<String, Cat> goodsTop = new HashMap<String, Cat>();
	List<News> news; List<Goods> goods; List<Shop> shops; List<Album> albums; List<Vote> votes;
	Map<String, Keywords> search = new HashMap<String, Keywords>(); List<Page> pages; List<User> users;
	List<Comment> comments; List<Order> orders; List<Cert> certifications;

	// state kept only while running
	transient String base;
	transient Map<Long, Set<String>> voters;
	transient List<String[]> feedback;
	transient List<Upload> logs, uploads;
	transient long nextAddressId, nextOrderNo;

	static Store load(String base) throws IOException {
		InputStream in = Store.class.getResourceAsStream("/backend-data.json");
		if (in == null) throw new IOException("/backend-data.json is not on the classpath");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
		} finally {
			in.close();
		}
		String json = new String(out.toByteArray(), StandardCharsets.UTF_8).replace("{base}", base);
		Store s = new Gson().fromJson(json, Store.class);
		s.base = base;
		s.voters = new HashMap<Long, Set<String>>();
		s.feedback = new ArrayList<String[]>();
		s.logs = new ArrayList<Upload>();
		s.uploads = new ArrayList<Upload>();
		s.nextAddressId = 100;
		for (User u : s.users)
			for (Address a : u.addresses) s.nextAddressId = Math.max(s.nextAddressId, a.id + 1);
		s.nextOrderNo = 1001;
		for (Order o : s.orders) {
			o.snap = s.address(o.user, o.address);
			s.price(o);
		}
		return s;
	}

	// ---- look-ups
	News news(long id) { for (News n : news) if (n.id == id) return n; return null; }
	Goods goods(long id) { for (Goods g : goods) if (g.id == id) return g; return null; }
	Shop shop(long id) { for (Shop s : shops) if (s.id == id) return s; return null; }
	Album album(long id) { for (Album a : albums) if (a.id == id) return a; return null; }
	Vote vote(long id) { for (Vote v : votes) if (v.id == id) return v; return null; }
	News newsWithVideo(String url) { for (News n : news) if (url.equals(n.video)) return n; return null; }

	Img image(long id) {
		for (Album a : albums) for (Img i : a.images) if (i.id == id) return i;
		return null;
	}

	Album albumOf(Img img) {
		for (Album a : albums) if (a.images.contains(img)) return a;
		return null;
	}

	User user(String key) {
		for (User u : users) if (u.user.equals(key)) return u;
		User u = new User();
		u.user = key;
		users.add(u);
		return u;
	}

	Address address(String user, long id) {
		for (Address a : user(user).addresses) if (a.id == id) return a;
		return null;
	}

	Address defaultAddress(String user) {
		List<Address> list = user(user).addresses;
		return list.isEmpty() ? null : list.get(0);
	}

	Order order(String user, String id) {
		for (Order o : orders) if (o.id.equals(id) && o.user.equals(user) && !o.deleted) return o;
		return null;
	}

	List<Order> orders(String user) {
		List<Order> out = new ArrayList<Order>();
		for (int i = orders.size() - 1; i >= 0; i--) if (orders.get(i).user.equals(user) && !orders.get(i).deleted) out.add(orders.get(i));
		return out;
	}

	List<Cat> subCategories(int parent) {
		List<Cat> out = new ArrayList<Cat>();
		for (Cat c : goodsCategories) if (c.parent == parent) out.add(c);
		return out;
	}

	/** The goods categories and all the levels under them. */
	Set<Integer> withSubCategories(Set<Integer> categories) {
		Set<Integer> ids = new HashSet<Integer>(categories);
		for (int size = 0; size != ids.size();) {
			size = ids.size();
			for (Cat c : goodsCategories) if (ids.contains(c.parent)) ids.add(c.id);
		}
		return ids;
	}

	/** Goods of a category and of all its sub-categories; 0 = all goods. */
	List<Goods> goodsIn(int category) {
		Set<Integer> ids = withSubCategories(Set.of(category));
		List<Goods> out = new ArrayList<Goods>();
		for (Goods g : goods) if (category == 0 || ids.contains(g.category)) out.add(g);
		return out;
	}

	String titleOf(int type, long id) {
		switch (type) {
		case 1: News n = news(id); return n == null ? null : n.title;
		case 2: Goods g = goods(id); return g == null ? null : g.name;
		case 3: Img i = image(id); return i == null ? null : i.title != null ? i.title : albumOf(i).theme;
		case 4: Shop s = shop(id); return s == null ? null : s.name;
		default: return null;
		}
	}

	// ---- derived values
	String img(String kind, long id) { return base + "/img/" + kind + "-" + id + ".png"; }
	String newsUrl(News n) { return n.url != null ? n.url : base + "/page/news/" + n.id + ".html"; }
	String newsImage(News n) { return n.image != null ? n.image : img("news", n.id); }
	String goodsImage(Goods g) { return g.images.isEmpty() ? img("goods", g.id) : g.images.get(0); }
	String shopImage(Shop s) { return s.image != null ? s.image : img("shop", s.id); }
	String imgUrl(Img i) { return i.url != null ? i.url : img("photo", i.id); }
	String albumImage(Album a) { return a.image != null ? a.image : a.images.isEmpty() ? img("album", a.id) : imgUrl(a.images.get(0)); }
	String voteImage(Vote v) { return v.image != null ? v.image : img("vote", v.id); }

	int voteCount(Vote v) {
		int n = 0;
		for (Opt o : v.options) n += o.num;
		return n;
	}

	/** What may be bought of a goods item with these options: -1 unknown/off shelf, else min(stock, limit). */
	int available(Goods g, String purchases) {
		if (g == null || g.offShelf) return -1;
		Integer stock = g.stock.get(purchases == null ? "" : purchases);
		if (stock == null) return g.options.isEmpty() && g.stock.isEmpty() ? limit(g, Integer.MAX_VALUE) : -1;
		return limit(g, stock);
	}

	private int limit(Goods g, int n) {
		return g.limit > 0 ? Math.min(g.limit, n) : n;
	}

	/** Fills the lines from the goods and computes goods total, freight (the app's rule) and total. */
	void price(Order o) {
		o.goodsTotal = 0;
		for (Line l : o.lines) {
			Goods g = goods(l.goods);
			l.name = g.name;
			l.image = goodsImage(g);
			l.price = Double.parseDouble(g.price);
			o.goodsTotal += l.price * l.count;
		}
		double fee = num(shipping.freight), free = num(shipping.freightFree);
		o.freight = free <= 0 || o.goodsTotal < free ? fee : 0;
		o.total = o.goodsTotal + o.freight;
	}

	String newOrderId() {
		return new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) + (nextOrderNo++);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
	}

	static String money(double d) {
		return String.format(Locale.ROOT, "%.2f", d);
	}

	static double num(String s) {
		try {
			return s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? (int) num(x[i].replaceAll("\\D", "")) : 0, q = i < y.length ? (int) num(y[i].replaceAll("\\D", "")) : 0;
			if (p != q) return Integer.compare(p, q);
		}
		return 0;
	}
}
