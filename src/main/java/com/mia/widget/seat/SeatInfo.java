package com.mia.widget.seat;

/**
 * One seat of the seat map. Status 1 is free, 4 is selected by the user, any other value cannot
 * be chosen. Row and column are the numbers the server sends; position is the index in the sorted
 * list and show_column the column as shown to the user.
 */
public class SeatInfo {

	private int row;
	private int column;
	private int status;
	private int position;
	private int show_column;

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setShow_column(int show_column) {
		this.show_column = show_column;
	}
}
