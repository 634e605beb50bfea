/*
 * Runs "chmod 755" on a path in a child process and returns true only if that process exits with
 * status 0, false on any exception.
 */
package com.quadarex.util;

public final class PermissionUtil {

	public static boolean setFilePermission(String filePath) {
		boolean flag = false;
		String command = "chmod 755 " + filePath;
		try {
			Process p = Runtime.getRuntime().exec(command);
			int status = p.waitFor();
			if (status == 0)
				flag = true;
		} catch (Exception e){
			e.printStackTrace();
		}
		return flag;
	}

}
