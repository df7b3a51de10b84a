/* Stand-in for the app's libBspatch.so: PatchUtils.Patcher runs Debian's bspatch, returns its exit status. */
#include <jni.h>
#include <spawn.h>
#include <sys/wait.h>

extern char **environ;

JNIEXPORT jint JNICALL Java_com_xx_bspatch_PatchUtils_Patcher(JNIEnv *env,
		jclass cls, jstring oldPath, jstring newPath, jstring patchPath) {
	const char *oldFile = (*env)->GetStringUTFChars(env, oldPath, NULL);
	const char *newFile = (*env)->GetStringUTFChars(env, newPath, NULL);
	const char *patchFile = (*env)->GetStringUTFChars(env, patchPath, NULL);
	char *argv[] = { "bspatch", (char *) oldFile, (char *) newFile, (char *) patchFile, NULL };
	pid_t pid;
	int status = -1;
	if (posix_spawnp(&pid, "bspatch", NULL, NULL, argv, environ) == 0) {
		waitpid(pid, &status, 0);
	}
	(*env)->ReleaseStringUTFChars(env, oldPath, oldFile);
	(*env)->ReleaseStringUTFChars(env, newPath, newFile);
	(*env)->ReleaseStringUTFChars(env, patchPath, patchFile);
	return WIFEXITED(status) ? WEXITSTATUS(status) : -1;
}
