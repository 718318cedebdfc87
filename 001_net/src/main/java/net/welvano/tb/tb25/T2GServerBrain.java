/*
 * Serves a T2GAPI implementation through the SubBrain command interface. command reads the tag of
 * an incoming JSON array and takes its arguments from the following positions. It then calls the
 * matching implementation method and returns the result as Things whose text is a JSON object or
 * array. The static converters map Code and Feedback to and from JSON with the same key names, so
 * codeFromJSON reads back what codeToJSON writes. Unknown tags yield null.
 */
package net.welvano.tb.tb25;

import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.tb14.AbstractTextBrain;
import net.welvano.tb.tb14.Thing;
import net.welvano.tb.tb16.JSON;
import net.welvano.tb.tb16.SubBrain;
import net.welvano.tb.tb18.CmdMeta;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * exposes any T2GAPI implementation as a Brain.
 */
public class T2GServerBrain extends SubBrain {

	private T2GAPI implementation;

	public T2GServerBrain(AbstractTextBrain mainBrain, T2GAPI implementation) {
		super(mainBrain);
		this.implementation = implementation;
	}

	/**
	 * Index 0 holds the tag and index 1 the main argument. The latest* commands default to 10
	 * entries when index 1 is absent.
	 */
	@Override
	public List<Thing> command(JSONArray cmd, CmdMeta meta) {
		String tag = tag(cmd);
		if (tag == "search") {
			String desc = cmd.getString(1);
			// A missing options object is treated as empty, so ["search", "button"] searches with
			// withCode false.
			JSONObject o = cmd.optJSONObject(2, new JSONObject());
			return done(codeListToThings(implementation.search(desc, o.optBoolean("withCode", false))));
		} else if (tag == "getCode") {
			String codeID = cmd.getString(1);
			return done(implementation.getCode(codeID));
		} else if (tag == "listFeedback") {
			String codeID = cmd.getString(1);
			return done(feedbackListToThings(implementation.listFeedback(codeID)));
		} else if (tag == "submitCode") {
			JSONObject o = cmd.getJSONObject(1);
			String codeID = implementation.submitCode(codeFromJSON(o));
			return done(newString(codeID));
		} else if (tag == "submitFeedback") {
			JSONObject o = cmd.getJSONObject(1);
			String id = implementation.submitFeedback(feedbackFromJSON(o));
			return done(newString(id));
		} else if (tag == "latestSearches") {
			int max = cmd.optInt(1, 10);
			// Search strings come back as one Thing holding a JSON array text, while code lists
			// become one Thing per entry.
			return done(newThing("Searches", stringsToJSON(implementation.latestSearches(max)).toString()));
		} else if (tag == "latestCode") {
			int max = cmd.optInt(1, 10);
			return done(codeListToThings(implementation.latestCode(max)));
		} else
			return null;
	}

	private JSONArray stringsToJSON(List<String> strings) {
		return new JSON(strings.toArray());
	}

	/**
	 * Missing keys fall back to optString's empty string, optBoolean's false and zero for numbers,
	 * so a partial object still builds a Code.
	 */
	public static T2GAPI.Code codeFromJSON(JSONObject o) {
		T2GAPI.Code code = new T2GAPI.Code(o.optString("codeID"), o.optString("desc"), o.optString("code"),
				o.optString("name"), o.optString("signature"), o.optBoolean("official"), o.optLong("date"));
		code.score = o.optInt("score");
		code.minVersion = o.optString("minVersion");
		return code;
	}

	public static T2GAPI.Feedback feedbackFromJSON(JSONObject o) {
		return new T2GAPI.Feedback(o.optString("codeID"), o.optInt("score"), o.optString("comment"),
				o.optString("name"), o.optString("signature"), o.optLong("date"));
	}

	private List<Thing> codeListToThings(List<T2GAPI.Code> list) {
		List<Thing> things = new ArrayList<>();
		for (T2GAPI.Code code : list)
			things.add(codeToThing(code));
		return things;
	}
	
	private List<Thing> feedbackListToThings(List<T2GAPI.Feedback> list) {
		List<Thing> things = new ArrayList<>();
		for (T2GAPI.Feedback feedback : list)
			things.add(feedbackToThing(feedback));
		return things;
	}

	/**
	 * Overload that wraps a single Code in a Thing so getCode results go through the same done
	 * path as the other commands.
	 */
	private List<Thing> done(T2GAPI.Code code) {
		return done(codeToThing(code));
	}

	private Thing codeToThing(T2GAPI.Code code) {
		return newThing("Code", codeToJSON(code).toString());
	}

	public static JSONObject codeToJSON(T2GAPI.Code code) {
		return new JSONObject()
			.put("codeID", code.codeID)
			.put("desc", code.desc)
			.put("code", code.code)
			.put("name", code.name)
			.put("signature", code.signature)
			.put("official", code.official)
			.put("date", code.date)
			.put("score", code.score)
			.put("minVersion", code.minVersion);
	}

	private Thing feedbackToThing(T2GAPI.Feedback feedback) {
		return newThing("Feedback", feedbackToJSON(feedback).toString());
	}
	
	public static JSONObject feedbackToJSON(T2GAPI.Feedback feedback) {
		return new JSONObject()
			.put("codeID", feedback.codeID)
			.put("score", feedback.score)
			.put("comment", feedback.comment)
			.put("name", feedback.name)
			.put("signature", feedback.signature)
			.put("date", feedback.date);
	}

	/**
	 * Describes this brain as a Thing of type T2GServerBrain that carries the brain object itself.
	 */
	public Thing makeThing() {
		return newThing("T2GServerBrain", "Text2GUI server brain", this);
	}

}
