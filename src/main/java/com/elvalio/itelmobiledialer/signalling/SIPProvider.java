package com.elvalio.itelmobiledialer.signalling;

public class SIPProvider {

	// True while the SIP registration is up.
	public static boolean signaling = false;

	/**
	 * There is one shared Configuration, so a change to VOIP is seen everywhere until reset.
	 */
	private static final Configuration configuration = new Configuration();

	public static Configuration getConfiguration() {
		return configuration;
	}

	public static class Configuration {
		public boolean VOIP = true;
	}
}
