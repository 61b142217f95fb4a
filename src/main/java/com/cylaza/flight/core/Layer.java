/*
 * Six scene layers, each bound at runtime to a PausableGroup that setGroup names and makes
 * children-only touchable; each layer also exposes an optional actor sorter.
 */
package com.cylaza.flight.core;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.util.Comparator;

/**
 * Render layers of the scene, each backed by a named PausableGroup whose
 * children alone are touchable.
 */
public enum Layer {
	bottom("bottom", Touchable.childrenOnly),
	map("map", Touchable.childrenOnly),
	sprite("sprite", Touchable.childrenOnly),
	effect("effect", Touchable.childrenOnly),
	ui("ui", Touchable.childrenOnly),
	top("top", Touchable.childrenOnly);
	
	private PausableGroup group;
	private String name;
	private Comparator<Actor> sorter;	
	private Touchable touchable;
	
	/**
	 * The name and touch mode take effect only once setGroup is called.
	 */
	Layer(String groupName, Touchable mode) {
		name = groupName;
		touchable = mode;
	}

	// Orders actors by getY(); every layer currently clears the sorter
	private void updateSorter() {		
		// Ascending y: an actor at y 10 comes before one at y 20, and equal y gives 0.
		Comparator<Actor> val = new Comparator() {
			public int compareActors(Actor a1, Actor a2) {
				if (a1.getY() < a2.getY()) 
					return -1;					
				if (a1.getY() > a2.getY()) 
					return 1;
				return 0;
			}			
			@Override
			public int compare(Object a1, Object a2) {
				return compareActors((Actor)a1, (Actor)a2);
			}
		};
		switch (this) {
			case bottom:
			case map:
			case sprite:
			case effect:
			case ui:
			case top:
				val = null;
				break;
			default: break;
		}
		sorter = val;
	}

	public Comparator<Actor> getSorter() {
		return sorter;
	}

	/**
	 * Must be called before getGroup returns anything but null; a null group throws on setName.
	 */
	public void setGroup(PausableGroup group) {
		this.group = group;
		group.setName(name);
		group.setTouchable(touchable);
		updateSorter();
	}

	public PausableGroup getGroup() {
		return group;
	}
}
