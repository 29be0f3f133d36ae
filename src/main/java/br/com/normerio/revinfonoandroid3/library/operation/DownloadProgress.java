/*
 * Holds the byte counts for one download: total size, downloaded, validated and extracted. Two
 * instances are equal when all four counts match, and hashCode mixes the same four. Subclasses
 * copy state through override, which writes into another instance and keeps this instance's value
 * for any null argument.
 */
package br.com.normerio.revinfonoandroid3.library.operation;

public class DownloadProgress 
{
	private long _totalBytes 		= 0;
	private long _bytesDownloaded 	= 0;
	/**
	 * Only override sets the validated and extracted counts; the class offers no setter for them.
	 */
	private long _bytesValidated	= 0;
	private long _bytesExtracted 	= 0;
	
	public DownloadProgress(long totalBytes) 
	{
		_totalBytes = totalBytes;
	}

	protected void setBytesDownloaded(long bytesDownloaded) 
	{
		this._bytesDownloaded = bytesDownloaded;
	}

	public long getTotalBytes() 
	{
		return _totalBytes;
	}

	public long getBytesDownloaded() 
	{
		return _bytesDownloaded;
	}

	public long getBytesValidated() 
	{
		return _bytesValidated;
	}

	public long getBytesExtracted() 
	{
		return _bytesExtracted;
	}

	@Override
	public int hashCode() 
	{
		final int prime = 31;
		int result = 1;
		// Each long is folded to an int by XOR-ing its high 32 bits into its low 32 bits before it
		// is mixed in with the prime 31.
		result = prime * result + (int) (_bytesDownloaded ^ (_bytesDownloaded >>> 32));
		result = prime * result + (int) (_bytesExtracted ^ (_bytesExtracted >>> 32));
		result = prime * result + (int) (_bytesValidated ^ (_bytesValidated >>> 32));
		result = prime * result + (int) (_totalBytes ^ (_totalBytes >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) 
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		
		DownloadProgress other = (DownloadProgress) obj;
		
		if (_bytesDownloaded != other._bytesDownloaded)
			return false;
		if (_bytesExtracted != other._bytesExtracted)
			return false;
		if (_bytesValidated != other._bytesValidated)
			return false;
		if (_totalBytes != other._totalBytes)
			return false;
		
		return true;
	}
	
	/**
	 * The arguments list extracted before validated, unlike the field order. For example,
	 * override(p, null, 500L, null, null) gives p this instance's total, validated and extracted
	 * counts and 500 downloaded bytes.
	 */
	protected void override(DownloadProgress newDownloadProgress, Long totalBytes, Long bytesDownloaded, Long bytesExtracted, Long bytesValidated)
	{
		newDownloadProgress._totalBytes 		= totalBytes != null ? totalBytes : this._totalBytes;
		newDownloadProgress._bytesDownloaded 	= bytesDownloaded != null ? bytesDownloaded : this._bytesDownloaded;
		newDownloadProgress._bytesValidated 	= bytesValidated != null ? bytesValidated : this._bytesValidated;
		newDownloadProgress._bytesExtracted 	= bytesExtracted != null ? bytesExtracted : this._bytesExtracted;	
	}
}
