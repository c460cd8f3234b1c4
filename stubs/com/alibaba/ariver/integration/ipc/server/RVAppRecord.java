// Stand-in for the Ariver IPC server's record of a running app (not served); the container hands it to
// the animation proxy, which reads nothing of it.
package com.alibaba.ariver.integration.ipc.server;

public class RVAppRecord {
}
