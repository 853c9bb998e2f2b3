package backend;

// Stand-in for the app's server (backend replacement): tiny XML helpers. Answers are written compact (no
// whitespace between tags, none around values) because several of the app's pull parsers depend on it.

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

final class Xml {
	private final StringBuilder sb = new StringBuilder();

	Xml open(String name) {
		sb.append('<').append(name).append('>');
		return this;
	}

	Xml close(String name) {
		sb.append("</").append(name).append('>');
		return this;
	}

	/** A leaf; nothing is written for a null or empty value (no empty numeric elements). */
	Xml leaf(String name, Object value) {
		String s = value == null ? "" : String.valueOf(value).trim();
		return s.isEmpty() ? this : raw(name, s);
	}

	/** A leaf written even when empty (echoed strings such as cart_select). */
	Xml raw(String name, String value) {
		sb.append('<').append(name).append('>').append(esc(value == null ? "" : value)).append("</").append(name).append('>');
		return this;
	}

	@Override
	public String toString() {
		return sb.toString();
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** The XML out of a raw body: as is, or the first url-decoded form value that starts with '<'. */
	static String extract(String body) {
		String t = body.replace("\uFEFF", "").trim();
		if (t.startsWith("<") || t.isEmpty()) return t;
		for (String pair : t.split("&")) {
			int eq = pair.indexOf('=');
			try {
				String v = URLDecoder.decode(eq < 0 ? pair : pair.substring(eq + 1), "UTF-8").trim();
				if (v.startsWith("<")) return v;
			} catch (Exception ignored) {
			}
		}
		return t;
	}

	static Element parse(String xml) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		f.setExpandEntityReferences(false);
		return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
	}

	/** The leaf children of an element, by name (order does not matter). */
	static Map<String, String> fields(Element e) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (Element c : children(e, null))
			if (children(c, null).isEmpty()) map.put(c.getTagName(), c.getTextContent().trim());
		return map;
	}

	/** The items of a nested list such as cart_list/cart or purchase_list/purchase. */
	static List<Map<String, String>> items(Element root, String list, String item) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Element l : children(root, list))
			for (Element i : children(l, item)) out.add(fields(i));
		return out;
	}

	private static List<Element> children(Element e, String name) {
		List<Element> out = new ArrayList<Element>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && (name == null || name.equals(((Element) n).getTagName()))) out.add((Element) n);
		return out;
	}
}
