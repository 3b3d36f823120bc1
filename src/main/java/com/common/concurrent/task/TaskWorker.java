package com.common.concurrent.task;

import java.util.concurrent.Callable;

/**
 * The background work of a task, with the params it is run with.
 */
abstract class TaskWorker<Params, Result> implements Callable<Result> {
    Params[] params;
}
