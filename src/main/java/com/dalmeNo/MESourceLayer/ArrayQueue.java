/*
 * Circular byte buffer of fixed size with one slot always left free, so it holds at most size-1
 * bytes and front equal to rear means empty. Writes advance rear and reads advance front, both
 * wrapping modulo size, and length() derives the fill level from the two.
 */
package com.dalmeNo.MESourceLayer;

public class ArrayQueue {
	int size, front, rear;
	byte[] buffer;

	public ArrayQueue(int sz) {
		this.size = sz;
		buffer = new byte[size];
		this.front = this.rear = 0;
	}

	public boolean enqueue(byte obj) {
		// Full when rear sits one slot behind front, e.g. size 8, front 3, rear 2.
		if ((rear + 1) % size == front) {

			return false;
		} else {
			buffer[rear] = obj;
			rear = (rear + 1) % size;

			return true;
		}
	}

	public boolean enqueue(byte[] obj) {
		if ((rear + 1) % size == front) {

			return false;
		} else {
			// Free room is size-length(), which counts the reserved slot, so a write must stay
			// below it; filling it would make rear equal front and the queue read as empty.
			if (obj.length >= (size - length())) {

				return false;
			} else {
				// Data that does not fit before the end is split: with size 8 and rear 6, four
				// bytes go to slots 6–7 and 0–1, leaving rear at 2.
				if ((size - rear) >= obj.length) {
					System.arraycopy(obj, 0, buffer, rear, obj.length);
					rear = (rear + obj.length) % size;

					return true;
				} else {
					int left = size - rear;
					System.arraycopy(obj, 0, buffer, rear, left);
					rear = (rear + left) % size;

					System.arraycopy(obj, left, buffer, rear, obj.length - left);
					rear = (rear + (obj.length - left)) % size;
					return true;
				}
			}
		}
	}

	/**
	 * Copies only the first datalength bytes of obj, so obj must be at least that long or
	 * arraycopy throws.
	 */
	public boolean enqueue(byte[] obj, int datalength) {
		if ((rear + 1) % size == front) {

			return false;
		} else {
			if (datalength >= (size - length())) {

				return false;
			} else {
				if ((size - rear) >= datalength) {
					System.arraycopy(obj, 0, buffer, rear, datalength);
					rear = (rear + datalength) % size;

					return true;
				} else {
					int left = size - rear;
					System.arraycopy(obj, 0, buffer, rear, left);
					rear = (rear + left) % size;

					System.arraycopy(obj, left, buffer, rear, datalength - left);
					rear = (rear + (datalength - left)) % size;
					return true;
				}
			}
		}
	}

	public byte dequeue() {
		byte item;
		if (length() == 0) {
			// A stored 0xFF byte also comes back as (byte)-1, so callers check length() first to
			// tell an empty queue apart.
			item = (byte) (-1);
		} else {
			item = buffer[front];
			front = (front + 1) % size;
		}

		return item;
	}

	public byte[] dequeue(int len) {
		byte[] returnarray;
		int rearleft = size - front;
		returnarray = new byte[len];
		if (length() == 0) {
			returnarray = null;
		} else {
			if (rearleft >= len) {
				System.arraycopy(buffer, front, returnarray, 0, len);
				front = (front + len) % size;
			} else {
				System.arraycopy(buffer, front, returnarray, 0, rearleft);
				System.arraycopy(buffer, 0, returnarray, rearleft, len
						- rearleft);
				front = (front + len) % size;
			}
		}

		return returnarray;
	}

	public int length() {
		// Adding size keeps the sum non-negative once rear has wrapped: size 8, front 6, rear 2
		// gives (8+2-6)%8 = 4.
		return (size + rear - front) % size;
	}

	public void clear() {
		front = rear = 0;
	}
}
