package cache.key;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

// A Key that adds nothing to the digest.
public final class EmptySignature implements Key
{
	/**
	 * The class holds no state, so one shared instance serves every caller.
	 */
	public static final EmptySignature INSTANCE = new EmptySignature();

	@Override
	public final void updateDiskCacheKey(MessageDigest messageDigest) {}

	@Override
	public final String toString()
	{
		return "EmptySignature";
	}
}
