package com.syratec.tts.nvn;

/**
 * Nuance speech vocalizer instance.
 */
final class NVNInstance
{
	/**
	 * Handle owned by the native layer, 0 until set. Equality and hash use only this value, so two
	 * unset instances are equal.
	 */
	private long pointer;

	/**
	 * Creates new instance with specified pointer.
	 * @param pointer the pointer
	 */
	NVNInstance(long pointer)
	{
		this.pointer = pointer;
	}

	/**
	 * Creates new empty intstance. Pointer should be specified at later time.
	 */
	NVNInstance() {}

	/**
	 * Sets pointer of the instance.
	 * @param pointer the pointer to set
	 */
	public void setPointer(long pointer)
	{
		this.pointer = pointer;
	}

	/**
	 * @return pointer
	 */
	public long getPointer()
	{
		return pointer;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		if (!(obj instanceof NVNInstance)) return false;
		NVNInstance instance = (NVNInstance) obj;
		return pointer == instance.pointer;
	}

	@Override
	public int hashCode()
	{
		int result = 17;
		// Folds the high and low 32 bits together, the same way Long.hashCode does.
		result = 31 * result + (int) (pointer ^ (pointer >>> 32));
		return result;
	}

	@Override
	public String toString()
	{
		return "NVN instance ptr: " + pointer;
	}
}
