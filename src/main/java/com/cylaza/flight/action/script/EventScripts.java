/*
 * Loads named event scripts from a JSON file and, on request, turns one event's lines into a
 * nested tree of scene2d Actions. The constructor reads the file and stores each event's rewritten
 * script lines under its eventID. createEventAction then walks those lines with parseBlock, which
 * recurses on loop, brace and sync markers and hands every other line to
 * ActionScripts.parseAction. The read position is the static scriptIndex, shared by all recursive
 * calls.
 */
package com.cylaza.flight.action.script;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.cylaza.flight.core.DataSource;
import com.cylaza.flight.core.StringUtils;

public class EventScripts {
	class ScriptEvent {
		String[] header;
		String[] body;

		public ScriptEvent(String[] header, String[] body) {
			this.header = header;
			this.body = body;
		}

	}

	/**
	 * Position of the next line to read in the body being parsed; every recursion level advances
	 * it, so the caller resumes after the nested block's closing line.
	 */
	private static int scriptIndex;
	private ObjectMap<String, ScriptEvent> events = new ObjectMap<String, ScriptEvent>();

	/**
	 * 加载script内容.
	 */
	public EventScripts(com.badlogic.gdx.files.FileHandle scriptFile) {
		loadEvents(scriptFile);
	}

	/**
	 * 解析脚本块, loop / { / sync 开始嵌套块, endLoop / } / endSync 结束当前块.
	 */
	private static Action parseBlock(String[] body, int loopCount) {
		// Integer.MIN_VALUE marks the outermost call and resets the position; nested calls pass
		// their repeat count or 0 and continue from the current line.
		if (loopCount == Integer.MIN_VALUE) {
			EventScripts.scriptIndex = 0;
		}
		Array<Action> actionList = new Array<Action>();
		while (EventScripts.scriptIndex < body.length) {
			String[] parts = splitCommand(body[EventScripts.scriptIndex]);
			Action action;
			if (parts[0].equals("loop")) {
				EventScripts.scriptIndex++;
				int repeatTime = 1;
				try {
					repeatTime = Integer.parseInt(parts[1]);
				} catch (Exception e) {
					// A non-numeric count is read as a boolean: "true" gives -1, which
					// Actions.repeat treats as forever, while "false" or other text leaves one
					// repetition.
					boolean infinite = Boolean.parseBoolean(parts[1]);
					if (infinite) {
						repeatTime = -1;
					}
				}
				action = parseBlock(body, repeatTime);
			} else if (parts[0].equals("{") || parts[0].equals("sync")) {
				EventScripts.scriptIndex++;
				action = parseBlock(body, 0);
			} else if (parts[0].equals("endLoop")) {
				EventScripts.scriptIndex++;
				// For lines ". loop 2", ". delay 1", ". endLoop" this returns repeat(2,
				// sequence(delay(1))) to the call that read the loop line.
				return Actions.repeat(loopCount, Actions.sequence(actionList
						.toArray(Action.class)));
			} else if (parts[0].equals("}")) {
				EventScripts.scriptIndex++;
				return Actions.sequence(actionList.toArray(Action.class));
			} else if (parts[0].equals("endSync")) {
				EventScripts.scriptIndex++;
				return Actions.parallel(actionList.toArray(Action.class));
			} else {
				EventScripts.scriptIndex++;
				action = ActionScripts.parseAction(parts);
				if (action == null) {
					// Unknown command names yield null and are dropped; scriptIndex has already
					// moved on, so the loop still advances.
					continue;
				}
			}
			actionList.add(action);
		}
		// Reached when lines run out before a closing marker, as for the top-level body; the
		// collected actions form a sequence.
		return Actions.sequence(actionList.toArray(Action.class));
	}

	private void loadEvents(com.badlogic.gdx.files.FileHandle scriptFile) {
		String json = DataSource.readText(scriptFile);
		parseEvents(json);
	}

	public static String[] splitCommand(String command) {
		// The first character is a line marker and is dropped before splitting on spaces, so ".
		// moveBy 10,0,1,1" gives ["moveBy", "10,0,1,1"].
		command = command.substring(1, command.length()).trim();
		return StringUtils.split(command, " ");
	}

	/**
	 * 解析语法脚本.
	 */
	private void parseEvents(String json) {
		JsonReader reader = new JsonReader();
		JsonValue node = reader.parse(json);
		JsonValue eventList = node.get("event");
		for (int i = 0; i < eventList.size; i++) {
			JsonValue event = eventList.get(i);
			Array<String> bindings = new Array<String>();
			String id = event.getString("eventID");
			String name = event.getString("name");
			String binding = event.getString("info");
			bindings.add(id);
			bindings.add(name);
			bindings.add(binding);
			String[] scripts = StringUtils.toStringArray(event.get("script"));
			// The info field holds comma-separated key=value pairs; each key is substituted into
			// the argument string of every script line as a regular expression, since replaceAll
			// is used.
			String[] replacements = StringUtils.split(binding, ",");
			if (replacements != null) {
				for (int j = 0; j < scripts.length; j++) {
					String[] args = splitCommand(scripts[j]);
					// Lines with no argument, such as "}" or "endSync", are left as written.
					if (args.length < 2) {
						continue;
					}
					for (int k = 0; k < replacements.length; k++) {
						String[] pair = StringUtils.split(replacements[k], "=");
						args[1] = args[1].replaceAll(pair[0], pair[1]);
					}
					// Rebuilding the line with a leading ". " keeps it in the form splitCommand
					// expects; only the name and the first argument string are kept.
					scripts[j] = ". " + args[0] + " " + args[1];
				}
			}
			String[] header = bindings.toArray(String.class);
			ScriptEvent scriptEvent = new ScriptEvent(header, scripts);
			events.put(id, scriptEvent);
		}
	}

	/**
	 * 根据事件id, 获取对应的脚本, 然后解析成action.
	 */
	public Action createEventAction(String eventId) {
		ScriptEvent scriptEvent = events.get(eventId);
		if (scriptEvent == null) {
			return null;
		}
		// A new Action tree is built on every call, and an unknown id gives null.
		return parseBlock(scriptEvent.body, Integer.MIN_VALUE);
	}
}
