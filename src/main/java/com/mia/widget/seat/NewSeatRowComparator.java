package com.mia.widget.seat;

import java.util.Comparator;

public class NewSeatRowComparator implements Comparator<SeatInfo> {
	// Orders seats by row, then by column; never reports two seats as equal
	@Override
	public int compare(SeatInfo lhs, SeatInfo rhs) {
		
		// Row decides first; column only breaks ties within the same row.
		int row1 = lhs.getRow();
		int row2 = rhs.getRow();
		if (row1 > row2) {
			return 1;
		} else if (row1 == row2) {
			int column1 = lhs.getColumn();
			int column2 = rhs.getColumn();
			if (column1 > column2) {
				return 1;
			} else {
				return -1;
			}
		} else {
			return -1;
		}
	}
}
