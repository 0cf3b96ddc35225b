/*
 * Wraps any non-null object as a cache key. The disk cache digest uses the object's toString text,
 * while equals and hashCode defer to the object itself, so two keys match when their objects are
 * equal.
 */
package cache.key;

import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public final class ObjectKey implements Key
{
	public final Object object;

	public ObjectKey(Object object)
	{
	    Preconditions.checkNotNull(object);
		this.object = object;
	}

	@Override
	public final void updateDiskCacheKey(MessageDigest messageDigest)
	{
		// Objects with the same toString text give the same digest even if they are not equal.
		messageDigest.update(object.toString().getBytes(CHARSET));
	}

	@Override
	public final boolean equals(Object o)
	{
		if (o instanceof ObjectKey)
		{
			ObjectKey other = (ObjectKey) o;
			return object.equals(other.object);
		}
		return false;
	}

	@Override
	public final int hashCode()
	{
		return object.hashCode();
	}

	@Override
	public final String toString()
	{
		return "ObjectKey{object=" + object + '}';
	}
}
