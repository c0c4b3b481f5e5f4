/*
 * Two states of a download: not started yet, or succeeded.
 */
package com.renvozo.library.net;

public enum DownloadStatus {
	UNSTART, SUCCESS
}
