/*
 * Builds a disk cache key from a version, a modification time and an identifier, so a change to
 * any of the three gives a different digest. The digest takes the time and version first, then the
 * identifier's bytes in the Key charset, and equals and hashCode compare the same three fields.
 */
package cache.key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public final class MediaStoreSignature implements Key
{
	public final long dateModified;

	public final String identifier;

	public final int version;

	public MediaStoreSignature(int version, long dateModified, String identifier)
	{
		// A null identifier becomes the empty string, so the digest, equals and hashCode never
		// have to handle null.
		identifier = (identifier != null) ? identifier : "";
		this.identifier = identifier;
		this.dateModified = dateModified;
		this.version = version;
	}

	@Override
	public final void updateDiskCacheKey(MessageDigest messageDigest)
	{
		// The 8 bytes of the long and the 4 bytes of the int exactly fill the 12-byte buffer.
		byte[] dateModifiedBytes = ByteBuffer.allocate(12).putLong(dateModified).putInt(version).array();
		messageDigest.update(dateModifiedBytes);
		messageDigest.update(identifier.getBytes(CHARSET));
	}

	@Override
	public final boolean equals(Object obj)
	{
		if (this != obj)
		{
			if (obj != null && MediaStoreSignature.class == obj.getClass())
			{
				MediaStoreSignature that = (MediaStoreSignature) obj;
				if (this.dateModified != that.dateModified)
					return false;
				if (version != that.version)
					return false;
				if (!identifier.equals(that.identifier))
					return false;
				return true;
			}
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode()
	{
		int result = identifier.hashCode();
		int temp = (int) (dateModified ^ (dateModified >>> 32));
		result = 31 * result + temp;
		return 31 * result + version;
	}
}
