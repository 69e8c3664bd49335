package com.dralatec.traceback.integrations.unityads;

import android.content.Context;

import com.dralatec.traceback.IntegrationUtils;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.TracebackListener;
import com.unity3d.ads2.UnityAds;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Combines the Unity Ads integrations; the first {@link UnityAdsIntegration} answers
 * the listener queries, the second integration is only added when the ads class can be found.
 */
class CompositeTracebackListener implements TracebackListener {

	private List<TracebackListener> listeners = new ArrayList<TracebackListener>();

	public CompositeTracebackListener() {
		this.listeners.add(new UnityAdsIntegration());
		final AdsProvider provider = IntegrationUtils.isProduction() ? new DirectAdsProvider() : new ReflectiveAdsProvider();
		if (AdsProvider.isAdsAvailable(provider)) {
			this.listeners.add(new UnityAdsIntegration2());
		}
	}

	@Override
	public String getListenerName() {
		return this.listeners.get(0).getListenerName();
	}

	@Override
	public String getListenerVersion() {
		return this.listeners.get(0).getListenerVersion();
	}

	@Override
	public String getMaxSdkVersion() {
		return this.listeners.get(0).getMaxSdkVersion();
	}

	@Override
	public String getMinAgentVersion() {
		return this.listeners.get(0).getMinAgentVersion();
	}

	@Override
	public String getMinSdkVersion() {
		return this.listeners.get(0).getMinSdkVersion();
	}

	@Override
	public String getSdkVersion() {
		return this.listeners.get(0).getSdkVersion();
	}

	@Override
	public void initialize(Context context) throws UnsupportedEncodingException {
		for (TracebackListener listener : this.listeners) {
			listener.initialize(context);
		}
	}

	@Override
	public void shutdown() {
		for (TracebackListener listener : this.listeners) {
			listener.shutdown();
		}
	}

	/**
	 * Checks if the ads library is available, uses reflection
	 */
	static final class ReflectiveAdsProvider extends AdsProvider {

		private static char cipherKey = '\uad34';

		private ReflectiveAdsProvider() {
		}

		/**
		 * Decodes an obfuscated string constant with a key stream advanced per char.
		 */
		private static String decrypt(int offset, String input, String keyText, char mask, String stateText) {
			char[] stateChars = stateText != null ? stateText.toCharArray() : null;
			char[] keyChars = keyText != null ? keyText.toCharArray() : null;
			char[] data = input != null ? input.toCharArray() : null;
			char[] state = stateChars.clone();
			char[] key = keyChars.clone();
			state[0] = (char) (mask ^ state[0]);
			key[2] += (char) offset;
			int length = data.length;
			char[] result = new char[length];
			for (int index = 0; index < length; index++) {
				CharMixer.mix(state, key, index);
				result[index] = (char) ((long) (data[index] ^ state[(index + 3) % 4]) ^ cipherKey);
			}
			return new String(result);
		}

		@Override
		public final Class getAdsClass() throws ClassNotFoundException {
			return Class.forName(decrypt(1241543793, "", "", '\0', "")
				.intern());
		}
	}

	/**
	 * Checks if the ads library is available, directly
	 */
	private static final class DirectAdsProvider extends AdsProvider {

		private DirectAdsProvider() {
		}

		@Override
		public final Class getAdsClass() {
			return UnityAds.class;
		}
	}

	/**
	 * Ads provider skeleton
	 */
	abstract static class AdsProvider {

		private static long xorKey = 4854184104166605282L;

		private AdsProvider() {
		}

		/**
		 * Decodes an obfuscated string constant; the first char is the seed.
		 */
		private static String decode(String encoded) {
			char[] chars = encoded != null ? encoded.toCharArray() : null;
			char seed = chars[0];
			char[] result = new char[chars.length - 1];
			for (int i = 1; i < chars.length; i++) {
				result[i - 1] = (char) (chars[i] ^ i * seed ^ xorKey);
			}
			return new String(result);
		}

		private static boolean isAdsAvailable(AdsProvider provider) {
			try {
				provider.getAdsClass();
				LogUtils.LogDebug(decode("").intern(), decode("").intern());
				return true;
			} catch (Throwable e) {
				LogUtils.LogDebug(decode("")
					.intern(), decode("").intern());
				return false;
			}
		}

		/**
		 * Gets the UnityAds class
		 *
		 * @return the ads class that was found, otherwise throws an exception
		 */
		abstract Class getAdsClass() throws ClassNotFoundException;
	}
}
