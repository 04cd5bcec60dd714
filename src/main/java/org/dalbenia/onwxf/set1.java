package org.dalbenia.onwxf;

/**
 * Settings of the flashing display led1: text, colour, speed and background, stored where led1
 * reads them.
 */
public class set1 extends set {

	@Override
	protected int layout() {
		return R.layout.set1;
	}

	@Override
	protected Class<?> display() {
		return led1.class;
	}

	// led1 reads neither size nor direction
	@Override
	protected void bindScrollOptions() {
	}
}
